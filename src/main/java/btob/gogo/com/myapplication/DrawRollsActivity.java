/*
 * Hosts a spinning prize-wheel view and lets one image act as both its start control and its stop
 * control.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.valneria.custom.Drawroll2;

public class DrawRollsActivity extends Activity {
    ImageView cjima;
    private Drawroll2 pan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choujiang);

        cjima = (ImageView) findViewById(R.id.cjima);
        pan = (Drawroll2) findViewById(R.id.id_luckypan);

        cjima.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first tap starts the wheel with luckyStart(1) and shows the stop picture; a
                // tap while it runs calls luckEnd and restores the start picture, but only while
                // isShouldEnd is still false, so repeated stop taps are ignored.
                if (!pan.isStart()) {
                    cjima.setImageResource(R.drawable.zstop);
                    pan.luckyStart(1);
                } else {

                    if (!pan.isShouldEnd()) {
                        cjima.setImageResource(R.drawable.zstart);
                        pan.luckEnd();
                    }
                }

            }
        });
    }
}
