/*
 * Stand-in for WeChat's open SDK (a sign-in service, not rebuilt here): WeChat's answer.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * Lacks the transaction and openId fields that WeChat's BaseResp has beside errCode and errStr.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
