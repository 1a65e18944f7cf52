package btob.gogo.com.myapplication;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wsg.mysign.mydatepicker.DPCManager;
import com.wsg.mysign.mydatepicker.DPDecor;
import com.wsg.mysign.mydatepicker.DPMode;
import com.wsg.mysign.mydatepicker.DatePicker2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Calendar screen that marks the signed-in days of the year and month passed in the extras.
 */
public class SignInDateActivity extends AppCompatActivity {

    @Bind(R.id.date_picker)
    DatePicker2 myDatepicker;
    private DPCManager dpcManager;
    private int year;
    private int month;
    private List<String> signedDates=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_date);
        ButterKnife.bind(this);
        Intent i=getIntent();
        ArrayList<String> days= (ArrayList<String>) i.getSerializableExtra("data");
        Date curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
        // The fallbacks come from Date: getYear() counts years since 1900 and getMonth() is
        // 0-based, so both are shifted to the calendar's year and 1-based month. They apply only
        // when the extras are missing.
        year=i.getIntExtra("year",curDate.getYear() + 1900);
        month=i.getIntExtra("month",curDate.getMonth() + 1);
        // Each day string becomes "year-month-day" with no zero padding. If the "data" extra is
        // missing, days is null and this loop throws.
        for(String day:days){
           signedDates.add(year+"-"+month+"-"+day);
        }
        dpcManager = DPCManager.getInstance();
        dpcManager.setDecorBG(signedDates);//然后，我们设置一下默认的选中列表样式
        myDatepicker.setDate(year,month);//然后，我们设置当前显示的日期年月
        myDatepicker.setIsSelChangeColor(true, -1);
        myDatepicker.setBack_listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInDateActivity.this.finish();
            }
        });

        myDatepicker.setHolidayDisplay(false);

        myDatepicker.setDeferredDisplay(false);

        myDatepicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                // Fully opaque fill, with a circle whose radius is one third of the cell width.
                paint.setColor(0xfffd790d);
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 3f, paint);
            }
        });

        myDatepicker.setMode(DPMode.SINGLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
