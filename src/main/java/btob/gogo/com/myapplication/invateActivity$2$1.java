package btob.gogo.com.myapplication;

import android.util.Log;

import com.valneria.jsonObject.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Callback for the invite-code request. When errcode is 0 it stores the code on the activity and
 * calls builecode.
 */
class invateActivity$2$1 extends RequestCallBack<String> {
  final invateActivity$2 outer;

  invateActivity$2$1(final invateActivity$2 parent) {
    super();
    this.outer = parent;
  }

  @Override
  public void onSuccess(final ResponseInfo<String> responseInfo) {
    Log.e("invatecode", responseInfo.result);
    new JsonUtils();
    // The parsed response is stored on the activity before errcode is checked.
    invateActivity.access$002(this.outer.this$0, JsonUtils.getinvatecode(responseInfo.result));
    if (invateActivity.access$000(this.outer.this$0).getErrcode() == 0) {
      invateActivity.access$102(this.outer.this$0, invateActivity.access$000(this.outer.this$0).getInvite_code());
      this.outer.this$0.builecode();
    }
  }

  @Override
  public void onFailure(final HttpException e, final String s) {
    // A failure is only logged and no code is built.
    Log.e("AA", "AAA");
  }
}
