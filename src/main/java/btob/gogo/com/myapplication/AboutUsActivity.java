/*
 * Shows the app's label and version name on a screen without a title bar, and closes when the back
 * image is tapped; all the work happens once, in onCreate.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关于我们：the app's name and version.
 */
public class AboutUsActivity extends Activity {
    private ImageView back;
    private TextView about_us_name, about_us_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        back = (ImageView) findViewById(R.id.about_us_back);
        about_us_name = (TextView) findViewById(R.id.about_us_name);
        about_us_version = (TextView) findViewById(R.id.about_us_version);

        about_us_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // If the package manager reports the app's own package as unknown, the version line is
            // left empty rather than letting onCreate fail.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            about_us_version.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            about_us_version.setText("");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
