/*
 * Prints the class of the screen the app lands on and the visible text and web view URLs in its
 * view tree, depth-first.
 */
package c.l.e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Not a test: starts the app the way its users do, as the host would. It starts the stub server
 * (data folder from -Dstub.data, stubs/server/data by default), starts SplashActivity, follows the
 * screen that it opens, lets the network answer and the main looper run for two seconds, and prints
 * what that screen shows. Run: mvn -B -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /**
     * The same rule the tests use, so launch runs against the stub data.
     */
    @Rule
    public final ExternalResource stubServer = AppHost.stubServer(System.getProperty("stub.data", "stubs/server/data"));

    @Test
    public void run() throws Exception {
        Activity screen = AppHost.launch();
        // 40 passes of 50 ms give the two simulated seconds; the 10 ms sleeps let network threads
        // answer in real time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is hidden, so a whole hidden subtree is
        // skipped at its root.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are left out so only text that is actually shown gets printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println("web view URL: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the output follows the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
