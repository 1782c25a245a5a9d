/*
 * Receives the WeChat SDK's result callback in an activity that has no title bar. WxApiHelper
 * supplies the IWXAPI, and handleIntent passes the launching intent to an event handler. A
 * successful auth code is sent out as a local "wx_login" broadcast, which X5WebViewActivity's
 * WxLoginReceiver forwards into the page. The activity finishes on every response, so it never
 * stays on the stack. The static from field is reset to "" whenever the activity is destroyed.
 */
package c.l.e.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import c.l.e.R;
import c.l.e.helper.WxApiHelper;

import com.appbox.baseutils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity {

    public static String from = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        //设置微信回调结果的监听
        IWXAPI api = new WxApiHelper(this).getApi();
        api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {

            }

            @Override
            public void onResp(BaseResp baseResp) {
                LogUtil.d("WXTest", "baseResp code = " + baseResp.errCode);
                LogUtil.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                LogUtil.d("WXTest", "baseResp type = " + baseResp.getType());

                // Only ERR_OK carries a code. That response is cast to SendAuth.Resp, and its code
                // goes out as extra "code" on local action "wx_login", the action
                // X5WebViewActivity registers for. Cancelled or failed responses only close the
                // activity, so the page gets no call.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // 从该请求中获取 code
                    String code = ((SendAuth.Resp) baseResp).code;

                    Intent intent = new Intent("wx_login");
                    intent.putExtra("code", code);
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);

                    finish();
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        from = "";
    }
}
