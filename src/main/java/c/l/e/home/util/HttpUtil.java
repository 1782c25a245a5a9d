/*
 * Sends an asynchronous GET to the address with a new OkHttpClient on every call; the response or
 * the failure goes to the callback.
 */
package c.l.e.home.util;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP 请求工具类
 */
public class HttpUtil {
    public static void sendOkHttpRequest(String address, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(callback);
    }

}
