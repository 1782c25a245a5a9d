/*
 * Looks up the weather for a city id and prints it as text. The click handler requires a non-empty
 * id, and requestWeather appends it to the weather_url string resource and sends the request
 * through HttpUtil. The callback parses the reply into a Weather object, or null on any failure,
 * and passes it to showWeather on the UI thread. showWeather then either clears the text with a
 * toast or builds a multi-line report.
 */
package c.l.e.home.activity.weather;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import c.l.e.R;
import c.l.e.home.util.HttpUtil;
import c.l.e.home.weather.Forecast;
import c.l.e.home.weather.Weather;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 天气：按城市天气 id 查询并显示
 */
public class MainActivity extends Activity {

    private EditText weatherIdEdit;
    private TextView weatherText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        weatherIdEdit = (EditText) findViewById(R.id.weather_id_edit);
        weatherText = (TextView) findViewById(R.id.weather_text);
        findViewById(R.id.weather_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String weatherId = weatherIdEdit.getText().toString().trim();
                if (weatherId.isEmpty()) {
                    Toast.makeText(MainActivity.this, "请输入城市天气 id", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestWeather(weatherId);
            }
        });
    }

    private void requestWeather(String weatherId) {
        HttpUtil.sendOkHttpRequest(getString(R.string.weather_url) + weatherId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is shown the same way as a bad reply, through a null Weather.
                show(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 返回 {"HeWeather":[{...}]}，取第一个元素；不是这样的回答也算获取失败
                Weather weather = null;
                try {
                    // Any malformed part raises a RuntimeException, caught below, which leaves
                    // weather null. Examples are a body that is not an object, a missing HeWeather
                    // key and an empty array.
                    String json = JsonParser.parseString(response.body().string()).getAsJsonObject()
                            .getAsJsonArray("HeWeather").get(0).toString();
                    weather = new Gson().fromJson(json, Weather.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                show(weather);
            }

            // 回到主线程显示
            private void show(final Weather weather) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWeather(weather);
                    }
                });
            }
        });
    }

    private void showWeather(Weather weather) {
        // A reply that parsed but whose status is not exactly "ok" counts as a failure, so the
        // fields below are read only for an ok status.
        if (weather == null || !"ok".equals(weather.status)) {
            weatherText.setText("");
            Toast.makeText(this, "获取天气信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(weather.basic.cityName).append("\n");
        text.append("更新时间：").append(weather.basic.update.updateTime).append("\n");
        text.append("现在：").append(weather.now.temperature).append("℃ ").append(weather.now.more.info).append("\n\n");
        // Each forecast line takes the form date, two spaces, description, two spaces, then max℃ /
        // min℃.
        for (Forecast forecast : weather.forecastList) {
            text.append(forecast.date).append("  ").append(forecast.more.info).append("  ")
                    .append(forecast.temperature.max).append("℃ / ").append(forecast.temperature.min).append("℃\n");
        }
        text.append("\nAQI：").append(weather.aqi.city.aqi).append("\n");
        text.append("PM2.5：").append(weather.aqi.city.pm25).append("\n\n");
        text.append("舒适度：").append(weather.suggestion.comfort.info).append("\n");
        text.append("洗车指数：").append(weather.suggestion.carWash.info).append("\n");
        text.append("运动建议：").append(weather.suggestion.sport.info);
        // The finished report replaces the whole text at once, with its sections in order: city,
        // update time, current weather, forecasts, air quality and suggestions.
        weatherText.setText(text);
    }
}
