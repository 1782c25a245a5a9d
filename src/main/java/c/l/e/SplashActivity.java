/*
 * Picks the first screen. It asks GameConfigLoader for the main config, and when the callback
 * delivers a base URL it opens the game web page for a non-empty URL or the tools home page
 * otherwise, then closes itself.
 */
package c.l.e;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import c.l.e.home.HomeActivity;
import c.l.e.x5Webview.X5WebViewActivity;
import game.config.GameConfigLoader;

import com.appbox.baseutils.StringUtil;

/**
 * 启动页：拉取主配置，有游戏地址打开游戏页，没有则打开工具首页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameConfigLoader.fetchMainConfig(new GameConfigLoader.ConfigCallback() {
            @Override
            public void onConfigLoaded(String baseUrl) {
                if (StringUtil.isNotEmpty(baseUrl)) {
                    X5WebViewActivity.startWebViewActivity(SplashActivity.this, baseUrl);
                } else {
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                }
                // Finishing removes the splash from the back stack, so Back from either page does
                // not return here.
                finish();
            }
        });
    }
}
