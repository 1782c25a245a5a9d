/*
 * Stand-in for the X5 web view (a renderer that is not rebuilt here): keeps the settings it is given.
 */
package com.tencent.smtt.sdk;

import java.util.HashMap;
import java.util.Map;

public class WebSettings {

    public static final int LOAD_DEFAULT = -1;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    /**
     * Nothing reads this map, so no setting changes the stub's behaviour, while the X5 WebSettings
     * apply them to loading and rendering.
     */
    private final Map<String, Object> values = new HashMap<>();

    public void setAllowFileAccess(boolean allow) { values.put("allowFileAccess", allow); }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) { values.put("layoutAlgorithm", algorithm); }

    public void setSupportZoom(boolean support) { values.put("supportZoom", support); }

    public void setBuiltInZoomControls(boolean enabled) { values.put("builtInZoomControls", enabled); }

    public void setDisplayZoomControls(boolean enabled) { values.put("displayZoomControls", enabled); }

    public void setUseWideViewPort(boolean use) { values.put("useWideViewPort", use); }

    public void setSupportMultipleWindows(boolean support) { values.put("supportMultipleWindows", support); }

    public void setAppCacheEnabled(boolean enabled) { values.put("appCacheEnabled", enabled); }

    public void setDomStorageEnabled(boolean enabled) { values.put("domStorageEnabled", enabled); }

    public void setJavaScriptEnabled(boolean enabled) { values.put("javaScriptEnabled", enabled); }

    public void setGeolocationEnabled(boolean enabled) { values.put("geolocationEnabled", enabled); }

    public void setAppCacheMaxSize(long size) { values.put("appCacheMaxSize", size); }

    public void setAppCachePath(String path) { values.put("appCachePath", path); }

    public void setDatabasePath(String path) { values.put("databasePath", path); }

    public void setGeolocationDatabasePath(String path) { values.put("geolocationDatabasePath", path); }

    public void setPluginState(PluginState state) { values.put("pluginState", state); }

    public void setCacheMode(int mode) { values.put("cacheMode", mode); }

    public void setLoadWithOverviewMode(boolean overview) { values.put("loadWithOverviewMode", overview); }
}
