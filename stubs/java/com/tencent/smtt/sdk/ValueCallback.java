/*
 * Stand-in for the X5 web view (a renderer that is not rebuilt here): a result handed back to the app.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
