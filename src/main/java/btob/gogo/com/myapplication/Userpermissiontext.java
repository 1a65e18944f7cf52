/*
 * Shows the user-permission text. Its back control closes the screen and ticks the static
 * RegisterActivity.userpermissioncheck box, so leaving this screen that way marks that box as
 * checked.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

public class Userpermissiontext extends Activity {
    private RelativeLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Like the other activities here, this request comes before setContentView, where Android
        // requires it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userpermissiontext);
        back=(RelativeLayout)findViewById(R.id.back_button_inusetpermission);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Userpermissiontext.this.finish();
                RegisterActivity.userpermissioncheck.setChecked(true);
            }
        });
    }
}
