/*
 * Stand-in for WeChat's open SDK (a sign-in service, not rebuilt here).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

/**
 * Only handleIntent; WeChat's IWXAPI also declares registerApp and sendReq, among others.
 */
public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
