/*
 * Starts password recovery by checking a phone number and handing it on to SetNewPasswordActivity.
 * The slider button runs its checks in order, first for empty input and then Utill.isMobileNO on
 * the trimmed text, and each failing check shows its own toast. Only input that passes both opens
 * the next screen.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valneria.utills.ToastUtill;
import com.valneria.utills.Utill;

public class ForgetePasswordActivity extends Activity {

    private EditText phone;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgete_password);

        phone=(EditText)findViewById(R.id.edit_phone);
        back=(RelativeLayout)findViewById(R.id.back_button);
        Button slider=(Button)findViewById(R.id.slider);
        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phone.getText().toString().trim().length()==0){
                    ToastUtill.Toastshort(ForgetePasswordActivity.this,"请输入您的手机号码");
                }else if(!Utill.isMobileNO(phone.getText().toString().trim())){
                    ToastUtill.Toastshort(ForgetePasswordActivity.this,"请输入正确的手机号码");
                }else {
                    // The name extra carries the raw field text rather than the trimmed one, and
                    // type is passed as the string "1"; this screen is not finished, so going back
                    // from the next one returns here.
                    Intent i = new Intent(ForgetePasswordActivity.this,SetNewPasswordActivity.class);
                    i.putExtra("name",phone.getText().toString());
                    i.putExtra("type","1");
                    startActivity(i);

                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes only this screen, without any request.
                finish();
            }
        });
    }
}
