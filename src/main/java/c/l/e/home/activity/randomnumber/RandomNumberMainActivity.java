/*
 * Draws a random integer between two typed bounds, both included. The click handler parses both
 * fields as int, rejects non-integers and a min greater than max, then asks randomBetween for the
 * number.
 */
package c.l.e.home.activity.randomnumber;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import c.l.e.R;

import java.util.Random;

/**
 * 随机数生成：min 到 max 之间（含两端）的整数
 */
public class RandomNumberMainActivity extends Activity {

    private EditText minEdit;
    private EditText maxEdit;
    private TextView resultText;
    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_number);
        minEdit = (EditText) findViewById(R.id.random_min_edit);
        maxEdit = (EditText) findViewById(R.id.random_max_edit);
        resultText = (TextView) findViewById(R.id.random_result_text);
        findViewById(R.id.random_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int min;
                int max;
                try {
                    min = Integer.parseInt(minEdit.getText().toString().trim());
                    max = Integer.parseInt(maxEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(RandomNumberMainActivity.this, "请输入整数", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (min > max) {
                    Toast.makeText(RandomNumberMainActivity.this, "最小值不能大于最大值", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equal bounds are accepted and always give that single value.
                resultText.setText(String.valueOf(randomBetween(min, max, random)));
            }
        });
    }

    /** min 到 max（含）之间的随机整数，按 long 计算范围以免溢出 */
    static int randomBetween(int min, int max, Random random) {
        // The span max - min + 1 is formed in long because for min Integer.MIN_VALUE and max
        // Integer.MAX_VALUE it is 2^32. Example: min 1 and max 6 give span 6, nextDouble in [0, 1)
        // times 6 truncates to 0..5, and the result is 1..6.
        return (int) (min + (long) (random.nextDouble() * ((long) max - min + 1)));
    }
}
