/*
 * ButterKnife binder for SignInDateActivity. bind looks up R.id.date_picker in the source,
 * reporting the "myDatepicker" field if the view is absent, and casts it into target.myDatepicker;
 * unbind sets that field back to null.
 */
package btob.gogo.com.myapplication;

import android.view.View;

import butterknife.ButterKnife;

import com.wsg.mysign.mydatepicker.DatePicker2;

public class SignInDateActivity$$ViewBinder<T extends SignInDateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_picker, "field 'myDatepicker'");
    target.myDatepicker = finder.castView(view, R.id.date_picker, "field 'myDatepicker'");
  }

  @Override public void unbind(T target) {
    target.myDatepicker = null;
  }
}
