/*
 * Tests the weather screen against the stub server, and checks that a parsed Weather survives Java
 * serialization. The first test asks for two known city IDs and one unknown one. It waits for each
 * answer, since requests come back on other threads. The expected text fixes the layout: city,
 * update time, current weather, a forecast line per day, air quality, then three suggestions, with
 * blank lines between the groups. The second test parses the stub JSON with Gson, writes it to
 * bytes and reads it back, then checks fields two levels deep.
 */
package c.l.e.home.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import c.l.e.AppHost;
import c.l.e.R;
import c.l.e.home.weather.Weather;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class WeatherMainActivityTest {

    @Rule
    public final ExternalResource stubServer = AppHost.stubServer("stubs/server/data");

    @Test
    public void showsTheCitysWeatherAndRefusesAnUnknownCity() throws Exception {
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText id = page.findViewById(R.id.weather_id_edit);
        TextView text = page.findViewById(R.id.weather_text);

        id.setText("CN101010100");
        page.findViewById(R.id.weather_button).performClick();
        AppHost.idleUntil(() -> text.length() > 0);
        // Each forecast line is "date  condition  max℃ / min℃", with two spaces between the parts.
        assertEquals("北京\n更新时间：2026-12-16 08:00\n现在：-2℃ 晴\n\n"
                + "2026-12-16  晴  3℃ / -7℃\n2026-12-17  多云  1℃ / -8℃\n2026-12-18  阴  2℃ / -6℃\n\n"
                + "AQI：62\nPM2.5：41\n\n舒适度：天气寒冷，注意保暖。\n洗车指数：适宜洗车。\n运动建议：适宜室内运动。",
                text.getText().toString());

        id.setText("CN101020100");
        page.findViewById(R.id.weather_button).performClick();
        // The text is already non-empty from Beijing, so the wait looks for the new city's name
        // instead.
        AppHost.idleUntil(() -> text.getText().toString().startsWith("上海"));
        assertTrue(text.getText().toString().contains("现在：9℃ 小雨\n"));
        assertTrue(text.getText().toString().contains("2026-12-18  多云  12℃ / 4℃\n"));
        assertTrue(text.getText().toString().contains("AQI：48\nPM2.5：30\n"));

        id.setText("CN000");
        page.findViewById(R.id.weather_button).performClick();
        // The text is empty both before and after a failure, so the toast is the only signal to
        // wait for.
        AppHost.idleUntil(() -> "获取天气信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup leaves no text from the previous city.
        assertEquals("", text.getText().toString());
    }

    @Test
    public void parsedWeatherSerializesWithItsNestedParts() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/weather/CN101010100.json")), StandardCharsets.UTF_8);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Weather and every nested object must be Serializable; any that is not makes writeObject
        // throw NotSerializableException.
        new ObjectOutputStream(bytes).writeObject(new Gson().fromJson(json, Weather.class));
        Weather copy = (Weather) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // These values come from nested parts, so the check proves the nested objects came through
        // the round trip.
        assertEquals("2026-12-16 08:00", copy.basic.update.updateTime);
        assertEquals("多云", copy.forecastList.get(1).more.info);
    }
}
