/*
 * Loads a remote image into an ImageView. load sets the placeholder at once, requests the URL
 * through HttpUtil and, when the bytes decode to a bitmap, posts it to the main thread.
 */
package com.appbox.baseutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import c.l.e.home.util.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ImageUtil {

    /**
     * Shows the placeholder, then the image fetched from url once it has arrived.
     */
    public static void load(final ImageView imageView, String url, int placeholderRes) {
        imageView.setImageResource(placeholderRes);
        // The handler is bound to the main looper, so the post below reaches the UI thread on
        // whatever thread the callback runs.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        HttpUtil.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("ImageUtil", "load error:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Bytes that do not decode as an image leave the placeholder in place, as a
                // network failure does, which is only logged.
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
