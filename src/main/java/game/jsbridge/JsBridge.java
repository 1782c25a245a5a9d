/*
 * Object exposed to page JavaScript: the page switches a resume/pause flag, and a helper wraps
 * script in try/catch before it is run.
 */
package game.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import c.l.e.x5Webview.X5BaseWebView;

/**
 * 暴露给页面的 JSObj
 */
public class JsBridge {

    /** 页面打开后，onResume/onPause 时回调 window.onResume()/window.onPause() */
    public volatile boolean resumePauseEnabled = false;

    public JsBridge(Activity activity, X5BaseWebView webView) {
    }

    @JavascriptInterface
    public void setResumePauseEnabled(boolean enabled) {
        // Page calls arrive on a WebView bridge thread, which is why the field is volatile: the
        // write is seen at once by other threads.
        resumePauseEnabled = enabled;
    }

    /**
     * The "javascript:" prefix is what loadUrl needs; evaluateJavascript reads it as a statement label.
     */
    public static String buildTryCatchJs(String js) {
        // For example "f()" becomes "javascript:try{f()}catch(e){console.log(e)}", so a throwing
        // script only logs.
        return "javascript:try{" + js + "}catch(e){console.log(e)}";
    }
}
