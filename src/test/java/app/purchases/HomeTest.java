package app.purchases;

import android.content.Intent;

import com.valnevex.marketplace.StartApp;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void newProcess() {
        StartApp.reset();
    }

    @Test
    public void explore() throws Exception {
        StartApp.signIn("dealer1", "Marketplace1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("TAB", 0)).setup().get();
        for (int i = 0; i < 200; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10); }
        StringBuilder texts = new StringBuilder();
        StartApp.collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("== TEXTS ==\n" + texts);
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f + " children=" + f.getChildFragmentManager().getFragments());
        }
    }
}
