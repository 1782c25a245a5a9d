/*
 * A Tencent X5 WebView with only the two-argument constructor used when inflating from layout XML.
 */
package c.l.e.x5Webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5BaseWebView extends WebView {

    public X5BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
