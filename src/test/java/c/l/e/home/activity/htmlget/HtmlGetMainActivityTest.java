/*
 * Tests the page that fetches a URL and shows its source. It covers a good fetch from the stub
 * server, a refused connection shown as an error, and input with no scheme refused by a toast.
 */
package c.l.e.home.activity.htmlget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import c.l.e.AppHost;
import c.l.e.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HtmlGetMainActivityTest {

    @Rule
    public final ExternalResource stubServer = AppHost.stubServer("stubs/server/data");

    @Test
    public void showsThePagesSourceOrTheRequestsError() throws Exception {
        HtmlGetMainActivity page = Robolectric.buildActivity(HtmlGetMainActivity.class).setup().get();
        EditText url = page.findViewById(R.id.html_url_edit);
        TextView source = page.findViewById(R.id.html_text);

        // Port 8765 has to be config_url's port, where the rule started the server.
        url.setText("http://127.0.0.1:8765/game.html");
        page.findViewById(R.id.html_get_button).performClick();
        // The fetch answers on another thread, so the test waits for text to appear.
        AppHost.idleUntil(() -> source.length() > 0);
        // The shown source must equal the file's bytes decoded as UTF-8, character for character.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/data/game.html")), "UTF-8"),
                source.getText().toString());

        // Nothing listens on port 1, so the connection is refused and the error text starts with
        // ConnectException.
        url.setText("http://127.0.0.1:1/");
        page.findViewById(R.id.html_get_button).performClick();
        // This wait relies on the click emptying the text view first; otherwise the earlier source
        // would end it at once.
        AppHost.idleUntil(() -> source.length() > 0);
        assertTrue(source.getText().toString(), source.getText().toString().startsWith("获取失败：java.net.ConnectException"));

        url.setText("127.0.0.1/game.html");
        page.findViewById(R.id.html_get_button).performClick();
        // No request is made, so the toast can be checked right away, without idling.
        assertEquals("请输入正确的网址", ShadowToast.getTextOfLatestToast());
    }
}
