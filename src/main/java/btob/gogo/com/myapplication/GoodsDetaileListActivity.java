/*
 * Shows a list of goods under a title bar whose back area finishes the activity. The ListView gets
 * a GoodsListListviewAdapter only when list is not null at the end of onCreate. The nested
 * GoodsDetaileListContent holds an icon int and name and price strings.
 */
package btob.gogo.com.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valneria.adapter.GoodsListListviewAdapter;
import com.valneria.jsonObject.Goods;
import com.valneria.utills.NetWorkUtill;

import java.util.List;

public class GoodsDetaileListActivity extends Activity {
    private RelativeLayout relativeLayout;
    private RelativeLayout relative_title;
    private RelativeLayout iamge_back;
    private ListView listView;
    private List<Goods> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detaile_list);
        NetWorkUtill.checkNetwork(this);
        intview();
        intlistener();
        // With a null list no adapter is attached and the ListView shows no rows.
        if(list!=null){
            listView.setAdapter(new GoodsListListviewAdapter(this,list));
        }
    }

    private void intview() {
        relativeLayout = (RelativeLayout) findViewById(R.id.title);
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        listView = (ListView) findViewById(R.id.listview_goods);
        iamge_back = (RelativeLayout) findViewById(R.id.iamge_back);
    }

    private void intlistener() {
        iamge_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoodsDetaileListActivity.this.finish();
            }
        });
    }


    /**
     * A non-static inner class, so each instance needs an enclosing activity instance; its
     * constructor is package-private, while all getters and setters are public and plainly read or
     * replace the three fields.
     */
    public class GoodsDetaileListContent{

        private int icon;
        private String name;
        private String price;
        GoodsDetaileListContent(int icon,String name ,String price){
            this.icon=icon;
            this.name=name;
            this.price=price;
        }
        public void setIcon(int icon) {
            this.icon = icon;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setPrice(String price) {
            this.price = price;
        }
        public int getIcon() {
            return icon;
        }
        public String getName() {
            return name;
        }
        public String getPrice() {
            return price;
        }
    }

}
