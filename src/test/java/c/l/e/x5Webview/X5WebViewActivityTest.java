package c.l.e.x5Webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import c.l.e.AppHost;
import c.l.e.R;
import game.config.GameConfigLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class X5WebViewActivityTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startStubServer("stubs/server/data");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static X5BaseWebView webView(X5WebViewActivity page) {
        return (X5BaseWebView) ((ViewGroup) page.findViewById(R.id.web_view_parent)).getChildAt(0);
    }

    @Test
    public void launcherOpensGamePageThatLoadsAfterLoadingView() throws Exception {
        X5WebViewActivity page = AppHost.launch();
        X5BaseWebView web = webView(page);
        ImageView logo = page.findViewById(R.id.img_load_logo);
        ProgressBar progress = page.findViewById(R.id.progress_bar);

        assertEquals(X5WebViewActivity.class, page.getClass());
        assertEquals(0, progress.getProgress());
        assertNull(web.getUrl());

        AppHost.idleUntil(() -> web.getUrl() != null);
        // the stub server's logo is 120 px wide, the placeholder 96
        assertEquals(120, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        assertEquals(GameConfigLoader.gameUrl, web.getUrl());
        assertTrue(web.getUrl().endsWith("/game.html"));
        assertEquals(100, progress.getProgress());
        assertNull(page.findViewById(R.id.img_load_logo));
    }
}
