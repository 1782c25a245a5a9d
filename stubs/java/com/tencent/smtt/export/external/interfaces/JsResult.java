/*
 * Stand-in for the X5 web view (a renderer that is not rebuilt here): the page's answer to a
 * confirm dialog. The app only passes it on.
 */
package com.tencent.smtt.export.external.interfaces;

/**
 * No confirm() or cancel() here, both of which the X5 JsResult declares.
 */
public interface JsResult {
}
