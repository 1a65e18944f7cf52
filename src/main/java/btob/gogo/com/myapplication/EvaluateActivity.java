/*
 * Shows the evaluate screen: on create it runs NetWorkUtill.checkNetwork once, looks up its views
 * and wires the back area to close the activity. Nothing is loaded or submitted here.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valneria.utills.NetWorkUtill;

public class EvaluateActivity extends Activity {
    private RelativeLayout iamge_back;
    private RelativeLayout relative_evaltate;
    private LinearLayout linear_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since a window feature cannot be
        // added once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        NetWorkUtill.checkNetwork(this);
        intview();
        intListener();
    }

    private void intview() {
        iamge_back = (RelativeLayout) findViewById(R.id.iamge_back);
        relative_evaltate = (RelativeLayout) findViewById(R.id.relative_evaltate);
        linear_title = (LinearLayout) findViewById(R.id.linear_title);
    }

    private void intListener() {
        iamge_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
