/*
 * Checks app startup the way the launcher would perform it: the package manager's launch intent
 * must name HomeActivity, the application object must be a Dapplacation, and a URL constant must
 * start with the test server's base address. The home activity is then built from that same
 * intent, and its four tabs, its web page and the first tab's label color are checked. Finally,
 * describe turns the window's visible view tree into a printed listing, and the whole window is
 * laid out at 480 by 800 pixels and saved as a PNG.
 */
package btob.gogo.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneria.utills.ConstantUtill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the manifest's Application, then its launcher activity, against the replacement server.
 * Prints what the first screen shows and saves target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithFourTabsAndTheHomeTabShown() throws Exception {
        // Resolved through the package manager, so the intent reflects the launcher entry the
        // manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof Dapplacation);
        assertTrue(ConstantUtill.FIRSTCLASSIFYURL.startsWith(server.baseUrl()));

        // The activity receives the launch intent itself, as it would when started from the
        // launcher.
        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        idleUntil(() -> true);

        int[] tabs = {R.id.linear_home_1, R.id.linear_home_2, R.id.linear_home_3, R.id.linear_home_4};
        for (int tab : tabs) {
            assertEquals(View.VISIBLE, home.findViewById(tab).getVisibility());
        }
        assertTrue(home.findViewById(R.id.indexhtml).isShown());
        // An exact ARGB comparison, so even a slight tint change makes the check fail.
        assertEquals(0xffff5a00, ((TextView) home.findViewById(R.id.textView1)).getCurrentTextColor());

        View root = home.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder("First screen: " + home.getClass().getSimpleName() + "\n");
        describe(root, shown);
        System.out.println(shown);
        // Forces an exact 480 by 800 layout, so the screenshot always has that size whatever the
        // emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates target/ when it is missing; when the directory already exists, mkdirs simply
        // returns false.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument does not change the saved pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Adds one line per visible view: views with an id above the bound get their resource entry
     * name and class, plus their text when they are TextViews, while views without such an id
     * contribute only non-empty text. A view that is not shown ends the walk for its whole
     * subtree.
     */
    private static void describe(View view, StringBuilder shown) {
        if (!view.isShown()) {
            return;
        }
        // The resource entry name is only looked up for ids above this bound; views with no id or
        // a lower one, such as generated ids, take the text branch instead.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            shown.append("  ").append(view.getResources().getResourceEntryName(view.getId()))
                    .append(" (").append(view.getClass().getSimpleName()).append(")");
            if (view instanceof TextView) {
                shown.append(": ").append(((TextView) view).getText());
            }
            shown.append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("  \"").append(((TextView) view).getText()).append("\"\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
