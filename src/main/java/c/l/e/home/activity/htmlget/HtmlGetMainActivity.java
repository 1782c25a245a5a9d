/*
 * Fetches the raw text of a web page. The click handler checks the typed address with OkHttp's
 * HttpUrl, clears the old text, sends the request through HttpUtil and shows either the response
 * body or the error. Results go through show, which switches to the UI thread before touching the
 * view.
 */
package c.l.e.home.activity.htmlget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import c.l.e.R;
import c.l.e.home.util.HttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * 网页源码获取
 */
public class HtmlGetMainActivity extends Activity {

    private EditText urlEdit;
    private TextView htmlText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_get);
        urlEdit = (EditText) findViewById(R.id.html_url_edit);
        htmlText = (TextView) findViewById(R.id.html_text);
        findViewById(R.id.html_get_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlEdit.getText().toString().trim();
                // OkHttp 只接受 http/https 网址
                if (HttpUrl.parse(url) == null) {
                    Toast.makeText(HtmlGetMainActivity.this, "请输入正确的网址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clearing first means a failed or pending request never leaves the previous
                // page's source on screen.
                htmlText.setText("");
                HttpUtil.sendOkHttpRequest(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The exception's toString, its class name and message, becomes the
                        // visible error text.
                        show("获取失败：" + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The whole body is read into one string before anything is shown; only
                        // the setText runs on the UI thread.
                        show(response.body().string());
                    }

                    // 回到主线程显示
                    private void show(final String text) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                htmlText.setText(text);
                            }
                        });
                    }
                });
            }
        });
    }
}
