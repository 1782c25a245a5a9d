/*
 * Hosts a web page in an X5 WebView and exposes a JsBridge to it as "JSObj". The activity sends
 * native events into the page as script: the WeChat login code, and resume/pause when the bridge
 * enables them. onCreate reads the intent extras before initViews, because initViews and
 * updateViewVisibility read from and baseUrl. It creates the bridge only after the WebView exists,
 * then schedules the first load through the handler after delay ms. Permission results arrive at
 * the annotated callbacks, which try a single location fix and store it in shared preferences.
 * Back presses step through page history or need a second press within 1500 ms to go to the home
 * screen.
 */
package c.l.e.x5Webview;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import c.l.e.R;
import c.l.e.base.AppBoxBaseActivity;
import game.config.GameConfigLoader;
import game.dialog.NeverAskDialog;
import c.l.e.helper.permission.PermissionRecorder;
import c.l.e.helper.permission.PermissionRequest;
import c.l.e.helper.permission.PermissionUtil;
import c.l.e.helper.permission.annotation.OnPermissionDenied;
import c.l.e.helper.permission.annotation.OnPermissionGranted;
import c.l.e.helper.permission.annotation.OnPermissionNeverAskAgain;
import game.jsbridge.JsBridge;

import com.appbox.baseutils.ImageUtil;
import com.appbox.baseutils.LogUtil;
import com.appbox.baseutils.NetworkUtil;
import com.appbox.baseutils.SharedPreferencesUtil;
import com.appbox.baseutils.StringUtil;
import com.appbox.baseutils.UrlUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.HashMap;
import java.util.List;

public class X5WebViewActivity extends AppBoxBaseActivity implements View.OnClickListener {

    /**
     * The three annotated permission callbacks below carry this same code, which is how request
     * results are routed to them.
     */
    public static final int BASIC_PERMISSION_REQUEST_CODE = 110;    // 需要重写用到的 requestCode 值不要一样
    /**
     * Value "1" in this URL parameter opens the landscape activity and "2" the portrait one; any
     * other value or none opens this class.
     */
    private static String SCREEN_DIRECTION_KEY = "screenDirection";

    /**
     * Requested together at startup; requestLocation checks the two location entries again before
     * it tries for a fix.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Created in code by initViews rather than inflated, then added to webViewParent at full size.
     */
    private X5BaseWebView webView;
    /**
     * Parent of both the WebView and the loading overlay; its visibility follows network state and
     * load progress.
     */
    private ViewGroup webViewParent;
    private ViewGroup noDataView;
    /**
     * Shown when there is no network or no URL; tapping it starts the config reload in onClick.
     */
    private RelativeLayout networkView;

    /**
     * Starts as the "baseUrl" extra and is replaced when onClick gets a non-empty URL from the
     * config. reloadRunnable reads it when it runs, so the newest value is the one that loads.
     */
    private String baseUrl;

    /**
     * Overlay holding the logo and progress bar. It is attached only when from is not "js" and is
     * removed once progress reaches 100.
     */
    private View loadingView;
    private ProgressBar progressBar = null;
    /**
     * Created on the main thread, so reloadRunnable touches the WebView there; onDestroy clears
     * all of its pending posts.
     */
    private Handler handler = new Handler();
    private ImageView logoImage;
    /**
     * Clears history before loading, so back presses on the reloaded page don't return to pages
     * from before the reload.
     */
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            //延时加载页面
            LogUtil.d("handleMessage", baseUrl);
            webView.clearHistory();
            webView.loadUrl(baseUrl);
        }
    };
    /**
     * Milliseconds before the first load. It is replaced by the int extra "delay", whose default
     * is also 400.
     */
    private long delay = 400L;

    /**
     * Registered in onCreate and unregistered in onDestroy, so login codes reach only a live
     * activity.
     */
    private WxLoginReceiver loginReceiver;
    //记录上次按后退键的时间，用于判断按两次后退键退出
    long lastBackPressTime = 0L;
    /**
     * Compared with "js": such pages get no loading overlay, and back at the start of history
     * simply finishes.
     */
    private String from;//区分是否来源于js打开
    /**
     * Created in onCreate after initViews. onResume and onPause read its resumePauseEnabled flag,
     * and the receiver skips broadcasts while it is null.
     */
    private JsBridge jsObj;


    /**
     * Same as the three-argument form with no configurer, so only the "baseUrl" extra is set.
     */
    public static void startWebViewActivity(Context context, String baseUrl) {
        startWebViewActivity(context, baseUrl, null);
    }

    /**
     * Chooses the activity class from the URL's screenDirection parameter. A URL with '#' is
     * parsed by UrlUtil.parseParams, any other by Uri.getQueryParameter. For example, a query of
     * screenDirection=1 gives "1", which opens the landscape class. A null or unparsable URL
     * throws inside the try; the exception is swallowed, and the default class opens.
     */
    public static void startWebViewActivity(Context packageContext, String baseUrl, IntentConfigurer configurer) {
        LogUtil.d("X5WebViewActivity", "baseUrl=" + baseUrl);
        String screenOri = "";
        try {
            Uri uri = Uri.parse(baseUrl);
            if (baseUrl.contains("#")) {
                HashMap<String, String> params = UrlUtil.parseParams(baseUrl);
                screenOri = params.get(SCREEN_DIRECTION_KEY);
            } else {
                screenOri = uri.getQueryParameter(SCREEN_DIRECTION_KEY);
            }
        } catch (Exception e) {

        }
        LogUtil.d("X5WebViewActivity", "screenOri=" + screenOri);
        Intent intent;
        if ("1".equals(screenOri)) {
            //land
            intent = new Intent(packageContext, X5WebViewActivityForLandscape.class);
        } else if ("2".equals(screenOri)) {
            //port
            intent = new Intent(packageContext, X5WebViewActivityForPortrait.class);
        } else {
            intent = new Intent(packageContext, X5WebViewActivity.class);
        }
        // The configurer runs after this extra is set, so it can add "from" or "delay" or replace
        // "baseUrl" before the start.
        intent.putExtra("baseUrl", baseUrl);
        if (configurer != null) {
            configurer.configure(intent);
        }
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("setLoadProgress", "oncreate----");
        setContentView(R.layout.activity_main);
        // Only starts the request; the results arrive later at the annotated callbacks and do not
        // hold up the page setup below.
        requestPermissions();
        baseUrl = getIntent().getStringExtra("baseUrl");
        from = getIntent().getStringExtra("from");
        delay = getIntent().getIntExtra("delay", 400);
        initViews();
        updateViewVisibility();
        LogUtil.d("setLoadProgress", "oncreate----");
        // Must follow initViews, because the bridge is bound to the WebView that initViews
        // creates.
        jsObj = new JsBridge(this, webView);
        webView.addJavascriptInterface(jsObj, "JSObj");//暴露给js调用的对象
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setSupportMultipleWindows(false);
        // 是否启用缓存
        settings.setAppCacheEnabled(true);
        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // Required for both the JSObj interface and the scripts that loadJs runs.
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //缓存的路径
        settings.setAppCachePath(this.getDir("appcache", 0).getPath());
        // Mode 0 is Context.MODE_PRIVATE, so these directories sit in the app's private storage.
        settings.setDatabasePath(this.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        //使用插件
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The first load is always posted here, even when updateViewVisibility has hidden the page
        // for lack of network; the page then loads behind the network view.
        handler.postDelayed(reloadRunnable, delay);
        //注册登录广播
        loginReceiver = new WxLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_login");
        // Matches only the local "wx_login" action that WXEntryActivity sends after a successful
        // auth.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
    }

    /**
     * Passes the login code to the page's window.getWXCode as a single-quoted JS string.
     * Broadcasts that arrive before the bridge exists, or that carry a null or empty code, are
     * dropped.
     */
    private class WxLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("wx_login".equals(intent.getAction())) {
                if (jsObj == null) {
                    return;
                }
                String code = intent.getStringExtra("code");
                if (StringUtil.isNotEmpty(code)) {
                    // 转义反斜杠和单引号，避免拼接进 js 时被注入
                    String safeCode = code.replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped, so the backslash added
                    // for a quote is not doubled again. For example, code a'b\c becomes
                    // window.getWXCode('a\'b\\c').
                    loadJs("window.getWXCode('" + safeCode + "')");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page gets window.onResume only while the bridge's resumePauseEnabled flag is set;
        // onPause follows the same rule.
        if (jsObj.resumePauseEnabled) {
            loadJs("window.onResume()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (jsObj.resumePauseEnabled) {
            loadJs("window.onPause()");
        }
    }

    /**
     * Wraps the script with JsBridge.buildTryCatchJs before running it. On API 19 and up it uses
     * evaluateJavascript and logs the returned value; earlier versions pass the wrapped text to
     * loadUrl. If webView is null, nothing runs.
     */
    private void loadJs(String js) {
        LogUtil.d("X5WebViewActivity", "webviewLoadJs js=" + js);
        if (webView != null) {
            String tryJs = JsBridge.buildTryCatchJs(js);
            LogUtil.d("X5WebViewActivity", "webviewLoadJs tryJs js=" + js);
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(tryJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String responseJson) {
                        LogUtil.d("X5WebViewActivity", "webviewLoadJs responseJson =" + responseJson);
                    }
                });
            } else {
                webView.loadUrl(tryJs);
            }
        }
    }

    /**
     * 运行时权限获取
     */
    private void requestPermissions(){
        // PermissionRequest asks for all three permissions under BASIC_PERMISSION_REQUEST_CODE.
        PermissionRequest.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(permissions)
                .request();
    }

    /**
     * 权限申请被拒绝,且选中再次拒绝后回调的方法
     */
    @OnPermissionNeverAskAgain(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionNeverAskAgain(){
        // Shows the dialog with the main permission text, still tries for a location, then records
        // the permissions with true.
        LogUtil.d("jdoe", "OnMPermissionNeverAskAgain");
        NeverAskDialog dialog = NeverAskDialog.create(this, getResources().getString(R.string.dialog_permission_main_content));
        dialog.show();
        requestLocation();
        PermissionRecorder.record(true, permissions);
    }

    /**
     * 权限申请被拒绝的回调方法
     */
    @OnPermissionDenied(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionDenied(){
        // requestLocation still runs, because the user may have granted location while refusing
        // phone state; if location is denied, it returns at once.
        LogUtil.d("jdoe", "OnMPermissionDenied");
        requestLocation();
        //用于记录用户是拒绝还是允许了权限
        PermissionRecorder.record(false, permissions);
    }

    /**
     * 权限申请成功的回调方法
     */
    @OnPermissionGranted(requestCode = BASIC_PERMISSION_REQUEST_CODE)
    public void OnMPermissionGranted(){
        // Nothing is recorded on this path; the only action is the location attempt.
        LogUtil.d("jdoe", "requestLocationFailed OnMPermissionNeverAskAgain");
        requestLocation();
    }

    /**
     * Takes one location fix when both location permissions are granted; if either is still
     * denied, it returns without asking.
     */
    private void requestLocation() {
        LogUtil.d("SmartLocation", "requestLocation");
        List<String> locationPermissionList = PermissionUtil.getDeniedPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A non-empty list means at least one of the two location permissions is missing, so
        // SmartLocation is never started without them.
        if (locationPermissionList.size() > 0) {
            return;
        }
        try {
            SmartLocation.with(this)
                    .location()
                    .oneFix()
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            LogUtil.d("SmartLocation", "onLocationUpdated location=" + location);
                            if (location != null) {
                                double mLatitude = location.getLatitude();
                                double mLongitude = location.getLongitude();
                                double mAccuracy = location.getAccuracy();
                                double mGeotime = location.getTime();
                                // A reading with latitude or longitude exactly 0 is not stored.
                                // For example, latitude 0.0 with longitude 10.5 is skipped.
                                if (mLatitude != 0 && mLongitude != 0) {
                                    LogUtil.d("SmartLocation", "onLocationUpdated mLatitude=" + mLatitude + "   mLongitude=" + mLongitude + "mAccuracy=" + mAccuracy + "mGeotime=" + mGeotime);
                                    // All four values go to "file_user_data" as strings built with
                                    // + "". The time is held in a double, so a millisecond
                                    // timestamp is written in exponent form, such as 1.5E12.
                                    SharedPreferencesUtil.putString("file_user_data", "location_latitude", mLatitude + "");
                                    SharedPreferencesUtil.putString("file_user_data", "location_longitude", mLongitude + "");
                                    SharedPreferencesUtil.putString("file_user_data", "location_accuracy", mAccuracy + "");
                                    SharedPreferencesUtil.putString("file_user_data", "location_time", mGeotime + "");
                                }
                            }
                            // Stops location and activity tracking after the first callback,
                            // whether or not a usable fix arrived.
                            try {
                                SmartLocation.with(X5WebViewActivity.this).location().stop();
                                SmartLocation.with(X5WebViewActivity.this).activity().stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure to start tracking is only logged; no location is stored, and the page
            // loads as usual.
            LogUtil.d("SmartLocation", "requestLocation error:" + e.getMessage());
        }
    }

    /**
     * The page counts as loadable only with network and a non-empty baseUrl; otherwise only the
     * network view is visible.
     */
    private void updateViewVisibility() {
        if (NetworkUtil.isNetworkAvailable(this)
                && !StringUtil.isEmpty(baseUrl)) {
            networkView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            webViewParent.setVisibility(View.VISIBLE);
        } else {
            networkView.setVisibility(View.VISIBLE);//无网络提示
            loadingView.setVisibility(View.GONE);
            webViewParent.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        noDataView = ((ViewGroup) findViewById(R.id.no_data_view));

        networkView = ((RelativeLayout) findViewById(R.id.network_view));
        networkView.setOnClickListener(this);

        // Built in code and given a progress listener, so load progress drives the overlay through
        // setLoadProgress.
        webView = new X5BaseWebView(this, null);
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                setLoadProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

        });
        webViewParent = ((ViewGroup) findViewById(R.id.web_view_parent));
        webViewParent.addView(webView, new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated with a null parent and added to webViewParent after the WebView, so it is drawn
        // on top of the page.
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
        logoImage = (ImageView) loadingView.findViewById(R.id.img_load_logo);
        // Uses the configured logo URL when there is one, with R.mipmap.loading_logo as the
        // placeholder; otherwise the layout's own image stays.
        if (StringUtil.isNotEmpty(GameConfigLoader.imgUrl)) {
            ImageUtil.load(logoImage, GameConfigLoader.imgUrl, R.mipmap.loading_logo);
        }

        progressBar = (ProgressBar) loadingView.findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.webview_progressbar_color));
        // Resets the bar to 0 before the overlay is attached.
        setLoadProgress(0);

        // Pages opened from JS skip the overlay and show the WebView directly.
        if (!"js".equals(from)) {
            webViewParent.addView(loadingView);
        }
    }


    /**
     * Sets the bar and keeps the overlay visible. Only exactly 100 shows webViewParent and
     * detaches the overlay; progress below 100 never removes it.
     */
    public void setLoadProgress(int progress) {
        progressBar.setProgress(progress);
        loadingView.setVisibility(View.VISIBLE);
        if (progress == 100) {
            webViewParent.setVisibility(View.VISIBLE);
            webViewParent.removeView(loadingView);
        }
    }

    @Override
    public void onClick(View v) {
        // Fetches the main config again. A non-empty URL resets progress, replaces baseUrl and
        // reschedules the load; an empty one only refreshes which views are shown.
        if (v.getId() == R.id.network_view) {       // 点击从新加载
            GameConfigLoader.fetchMainConfig(new GameConfigLoader.ConfigCallback() {
                @Override
                public void onConfigLoaded(String baseUrl) {
                    if (StringUtil.isNotEmpty(baseUrl)) {
                        setLoadProgress(0);
                        X5WebViewActivity.this.baseUrl = baseUrl;
                        updateViewVisibility();
                        // Removes every pending post, including a reload that has not run yet, so
                        // only the new URL loads after delay ms.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(reloadRunnable, delay);
                    } else {
                        updateViewVisibility();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // On the game URL from GameConfigLoader.gameUrl, back never moves through page history and
        // only ever leads toward the home screen.
        LogUtil.d("handleMessage", baseUrl + "   \n" + GameConfigLoader.gameUrl);
        if (baseUrl != null && baseUrl.equals(GameConfigLoader.gameUrl)) {
            // A second press within 1500 ms starts the home screen and leaves this activity alive.
            // For example, a press at t=0 shows the toast and stores 0; a press at t=1200 gives
            // 1200 ≤ 1500 and goes home. Because lastBackPressTime starts at 0, the first press
            // always shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime <= 1500) {
                try {
                    Intent home = new Intent();
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setAction(Intent.ACTION_MAIN);
                    startActivity(home);
                } catch (Exception e) {
                    // Runs only if the home intent fails to start; the activity then finishes and
                    // the process is ended.
                    finish();
                    System.exit(0);
                }
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            return;
        }
        // Steps back through page history first. At the start of history, pages opened from JS
        // finish; all others use the same double-press rule as above.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if ("js".equals(from)) {
                finish();
            } else {
                if (System.currentTimeMillis() - lastBackPressTime <= 1500) {
                    try {
                        Intent home = new Intent();
                        home.addCategory(Intent.CATEGORY_HOME);
                        home.setAction(Intent.ACTION_MAIN);
                        startActivity(home);
                    } catch (Exception e) {
                        finish();
                        System.exit(0);
                    }
                } else {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all handler posts before the WebView is destroyed, so reloadRunnable cannot load
        // into a destroyed view.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        handler.removeCallbacksAndMessages(null);
        webView.destroy();
        SmartLocation.with(this).location().stop();
    }

    @Override
    protected String getPageId() {
        // Fixed page id that this activity returns to AppBoxBaseActivity.
        return "p_webview";
    }

    /**
     * Lets callers of startWebViewActivity change the intent before it starts, for example to add
     * the "from" or "delay" extras that onCreate reads.
     */
    public interface IntentConfigurer {
        void configure(Intent intent);
    }
}
