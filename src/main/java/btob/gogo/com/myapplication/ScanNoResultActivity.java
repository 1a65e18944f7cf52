/*
 * Tells the user that a scanned item number was not found, choosing one of two wordings by the
 * "errcode" extra and embedding the "result" extra in the message. The back bar closes the screen.
 */
package btob.gogo.com.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScanNoResultActivity extends AppCompatActivity {
    private String message;
    private RelativeLayout scan_back;
    private TextView text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_no_result);
        Intent i=getIntent();
        // A missing errcode defaults to -1 and so gets the second wording; only exactly 100
        // selects the first.
        int errscode=i.getIntExtra("errcode",-1);
        // If "result" is absent, this is null and the concatenation below inserts the text "null".
        String result=i.getStringExtra("result");

        if (errscode==100){
            message="非常抱歉，没有找到这个编号为"+result+"商品存在!我们正在为您努力的添加中！";
        }else{
            message="非常抱歉，我们还没有这个编号为"+result+"商品存在!我们正在为您努力的添加中！";
        }

        scan_back=(RelativeLayout) findViewById(R.id.scan_back);
        text=(TextView) findViewById(R.id.text);
        text.setText(message);
        // TextView.setTextSize(float) takes sp units, so this is 15sp.
        text.setTextSize(15);

        scan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanNoResultActivity.this.finish();
            }
        });
    }
}
