/*
 * Wraps one IWXAPI instance built for the given activity with the app id read from the wx_app_id
 * string resource.
 */
package c.l.e.helper;

import android.app.Activity;

import c.l.e.R;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHelper {

    private final IWXAPI api;

    public WxApiHelper(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, activity.getString(R.string.wx_app_id), true);
    }

    public IWXAPI getApi() {
        return api;
    }
}
