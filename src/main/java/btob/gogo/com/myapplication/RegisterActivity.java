/*
 * Collects a phone number, password and shop id for sign-up, checks them locally and, when every
 * check passes, hands them to AuthCodeActivity as intent extras. onCreate calls intview before
 * intlistener because the listeners are attached to the widgets that intview binds. No request is
 * sent from this screen. The user-agreement text opens Userpermissiontext.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.utills.ToastUtill;
import com.valneria.utills.Utill;

//注册
public class RegisterActivity extends Activity {
    private EditText edit_phone;
    private EditText edit_password;
    private Button button_log_in;
    private EditText edit_shop_id;
    private RelativeLayout back;
    /**
     * Being public static, the checkbox can be reached by other classes without a reference to
     * this activity; it holds whichever checkbox the most recently created RegisterActivity bound.
     */
    public static CheckBox userpermissioncheck;
    private TextView userpermission;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        //初始化控件
        intview();
        //初始化监听器
        intlistener();

    }

    private void intview(){
        edit_phone=(EditText) findViewById(R.id.edit_phone);
        edit_password=(EditText)findViewById(R.id.edit_password);
        edit_shop_id=(EditText) findViewById(R.id.edit_shop_id);
        button_log_in=(Button) findViewById(R.id.button_log_in);
        back=(RelativeLayout) findViewById(R.id.back_button);
        userpermission=(TextView) findViewById(R.id.userpermission);
        userpermissioncheck=(CheckBox) findViewById(R.id.userpermissioncheck);

    }

    private void intlistener(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });

        button_log_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and stop at the first failure, showing one toast:
                // empty phone, phone format via Utill.isMobileNO, empty password, password shorter
                // than 6, then agreement not ticked. For example, a valid phone with password
                // "abc12" (5 characters after trimming) gets the "at least 6" toast, and the
                // checkbox is never read.
                if (edit_phone.getText().toString().trim().length()==0){
                    ToastUtill.Toastshort(RegisterActivity.this, "手机号不能为空");
                }else{
                    if (Utill.isMobileNO(edit_phone.getText().toString().trim())){
                        if (edit_password.getText().toString().trim().length() == 0) {
                            ToastUtill.Toastshort(RegisterActivity.this, "密码不能为空");
                        }else{
                            // Length is measured after trim, so surrounding spaces do not count
                            // toward the 6 characters.
                            if (edit_password.getText().toString().trim().length()<6){
                                ToastUtill.Toastshort(RegisterActivity.this, "密码不能少于6位");
                            }else {

                                if (!userpermissioncheck.isChecked()){
                                    ToastUtill.Toastshort(RegisterActivity.this,"请先阅读用户协议");
                                }else{
                                    // All three values are passed trimmed; the shop id has no
                                    // check and may be an empty string. This activity is not
                                    // finished, so going back from the next screen returns here
                                    // with the fields still filled.
                                    Intent intent = new Intent(RegisterActivity.this, AuthCodeActivity.class);
                                    intent.putExtra("phone_number", edit_phone.getText().toString().trim());
                                    intent.putExtra("edit_password", edit_password.getText().toString().trim());
                                    intent.putExtra("edit_shop_id", edit_shop_id.getText().toString().trim());
                                    RegisterActivity.this.startActivity(intent);
                                }
                            }

                        }
                    }else{
                        ToastUtill.Toastshort(RegisterActivity.this, "请输入正确的手机号码");
                    }
                }

            }
        });

        //用户协议
        userpermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement screen without checking or changing the checkbox state.
                Intent i=new Intent(RegisterActivity.this,Userpermissiontext.class);
                startActivity(i);
            }
        });
    }
}
