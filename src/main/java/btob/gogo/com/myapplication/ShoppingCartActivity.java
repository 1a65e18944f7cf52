/*
 * Hosts a ShoppingCartFragement in R.id.framelayout and passes it this activity's intent extras as
 * its arguments. The back control closes the screen.
 */
package btob.gogo.com.myapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.valneria.fragment.ShoppingCartFragement;

public class ShoppingCartActivity extends AppCompatActivity {
    RelativeLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        inintView();

        if (findViewById(R.id.framelayout) != null) {

            // On recreation the fragment manager restores the fragment it already holds, so adding
            // another one here would stack a second copy.
            if (savedInstanceState != null) {
                return;
            }
// getExtras returns null when the intent carries no extras, and the fragment then receives no
// arguments.
Bundle   bundle=getIntent().getExtras();
            ShoppingCartFragement firstFragment = new ShoppingCartFragement();
            firstFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, firstFragment).commit();
        }
    }

    private void inintView() {
        back=(RelativeLayout)findViewById(R.id.iamge_alwaysbuy_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
