/*
 * Stand-in for WeChat's open SDK (a sign-in service, not rebuilt here): a request from WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * Empty here; WeChat's BaseReq carries fields such as transaction and openId.
 */
public abstract class BaseReq {
}
