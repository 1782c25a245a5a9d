/*
 * Stand-in for the X5 web view (a renderer that is not rebuilt here). It draws nothing and runs no
 * script: it keeps its settings, its JS interfaces, the URLs it loads with their history and the
 * scripts it is asked to evaluate, and tells its WebChromeClient progress 100 once a URL has loaded.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebView extends FrameLayout {

    private final WebSettings settings = new WebSettings();
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();
    private final List<String> history = new ArrayList<>();
    private final List<String> evaluatedScripts = new ArrayList<>();
    private WebChromeClient webChromeClient = new WebChromeClient();

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    public Object getJavascriptInterface(String name) {
        return javascriptInterfaces.get(name);
    }

    /**
     * Nothing is fetched and progress 100 is reported at once, where the X5 WebView loads the page
     * asynchronously.
     */
    public void loadUrl(String url) {
        if (url.startsWith("javascript:")) {
            evaluatedScripts.add(url);
            return;
        }
        history.add(url);
        webChromeClient.onProgressChanged(this, 100);
    }

    public String getUrl() {
        return history.isEmpty() ? null : history.get(history.size() - 1);
    }

    /**
     * The callback gets null at once, not the script's result, which the X5 WebView returns after
     * running the script.
     */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        evaluatedScripts.add(script);
        if (resultCallback != null) {
            resultCallback.onReceiveValue(null);
        }
    }

    public List<String> getEvaluatedScripts() {
        return evaluatedScripts;
    }

    public void clearHistory() {
        if (history.size() > 1) {
            history.subList(0, history.size() - 1).clear();
        }
    }

    public boolean canGoBack() {
        return history.size() > 1;
    }

    /** Nothing is drawn or run, so there is nothing to release. */
    public void destroy() {
    }

    public void goBack() {
        if (canGoBack()) {
            history.remove(history.size() - 1);
            webChromeClient.onProgressChanged(this, 100);
        }
    }
}
