/*
 * Stand-in for WeChat's open SDK (a sign-in service, not rebuilt here): the answer to a login.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Only Resp with code here; WeChat's SendAuth also has a Req class, and its Resp carries state,
 * lang and country.
 */
public class SendAuth {

    public static final int TYPE = 1;

    public static class Resp extends BaseResp {

        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
