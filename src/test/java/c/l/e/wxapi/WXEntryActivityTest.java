/*
 * Tests how the login answer gets to the game page. @Before opens the web page activity and keeps
 * its web view's record of evaluated scripts. answer() then delivers an error code and login code
 * to WXEntryActivity, and runs the main looper so posted work reaches the page. A success must
 * pass the escaped code to window.getWXCode. A refusal or an empty code only closes the activity
 * and runs no script.
 */
package c.l.e.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import c.l.e.R;
import c.l.e.x5Webview.X5BaseWebView;
import c.l.e.x5Webview.X5WebViewActivity;
import game.jsbridge.JsBridge;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private List<String> pageScripts;

    @Before
    public void openGamePage() {
        Intent intent = new Intent().putExtra("baseUrl", "http://g.test/game");
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        // The list is kept and read after answer(), so it must be the view's running record, not a
        // copy.
        pageScripts = ((X5BaseWebView) ((ViewGroup) page.findViewById(R.id.web_view_parent)).getChildAt(0))
                .getEvaluatedScripts();
    }

    private static boolean answer(int errCode, String code) {
        Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_CODE, code);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Posted work runs here, before isFinishing is read and the scripts are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return entry.isFinishing();
    }

    @Test
    public void loginCodeReachesThePageEscaped() {
        // The code ab'c\d must arrive as 'ab\'c\\d': the quote and the backslash are both escaped,
        // so the JS string literal stays intact.
        assertTrue(answer(0, "ab'c\\d"));
        assertEquals(Collections.singletonList(JsBridge.buildTryCatchJs("window.getWXCode('ab\\'c\\\\d')")), pageScripts);
    }

    @Test
    public void refusedOrEmptyAnswerOnlyCloses() {
        // A nonzero error code closes the activity without passing anything on.
        assertTrue(answer(-4, "abc"));
        assertTrue(answer(0, ""));
        // Neither answer may reach the page.
        assertTrue(pageScripts.isEmpty());
    }
}
