/*
 * Fetches a JSON config from the address in the config_url string resource and hands its gameUrl
 * to a callback on the main thread. The network answer arrives on an OkHttp thread. Both outcomes
 * end in one main-thread post, so the caller always gets exactly one call, with "" standing for
 * any failure. The static gameUrl and imgUrl are written before that post, so the callback can
 * already read them.
 */
package game.config;

import android.os.Handler;
import android.os.Looper;

import c.l.e.GameApplication;
import c.l.e.R;
import c.l.e.home.util.HttpUtil;

import com.appbox.baseutils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 拉取主配置：游戏页地址和加载页 logo 地址
 */
public class GameConfigLoader {

    /**
     * Set only from a response that parsed, and optString turns a missing key into "", so readers
     * never see null here.
     */
    public static String gameUrl = "";
    public static String imgUrl = "";

    public interface ConfigCallback {
        void onConfigLoaded(String baseUrl);
    }

    /**
     * Calls back on the main thread with the game URL, or with "" when the request or its JSON fails.
     */
    public static void fetchMainConfig(final ConfigCallback callback) {
        // Created here so that both the failure and the response paths can post to it.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        String address = GameApplication.getHostContext().getString(R.string.config_url);
        HttpUtil.sendOkHttpRequest(address, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("GameConfigLoader", "fetchMainConfig error:" + e.getMessage());
                // Failure still calls back, so a caller waiting on the URL is not left hanging.
                post("");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Starts as "" so a body that is not JSON reaches the callback as "" while the
                // static fields keep their earlier values.
                String url = "";
                try {
                    JSONObject config = new JSONObject(response.body().string());
                    gameUrl = config.optString("gameUrl");
                    imgUrl = config.optString("imgUrl");
                    url = gameUrl;
                } catch (JSONException e) {
                    LogUtil.d("GameConfigLoader", "fetchMainConfig json error:" + e.getMessage());
                }
                post(url);
            }

            // Shared by both outcomes, so the callback runs on the main thread whichever OkHttp
            // callback fired.
            private void post(final String url) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConfigLoaded(url);
                    }
                });
            }
        });
    }
}
