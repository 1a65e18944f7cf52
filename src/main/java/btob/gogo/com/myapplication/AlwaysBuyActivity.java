/*
 * Hosts Alwaysbuyfragment: onCreate hides the title bar and places a new fragment, built with this
 * activity, into the R.id.Always_buy container.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import com.valneria.fragment.Alwaysbuyfragment;

public class AlwaysBuyActivity extends Activity {
    FrameLayout frameLayout;
	protected void onCreate(Bundle savedInstanceState) {
		//隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_always_buy);
		
		Alwaysbuyfragment always_f=new Alwaysbuyfragment(AlwaysBuyActivity.this);
		FragmentManager f_manager= getFragmentManager();
		FragmentTransaction fragmentTransaction=f_manager.beginTransaction();
		// replace removes any fragment already in the container. The transaction is not added to
		// the back stack, so Back leaves the activity.
		fragmentTransaction.replace(R.id.Always_buy, always_f);
		fragmentTransaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
