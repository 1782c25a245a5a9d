/*
 * Converts a number between bases. The checked radio button's tag gives the input base, and
 * convert reads the text in that base into a long and formats it in bases 2, 8, 10 and 16. Input
 * that the base does not accept shows a toast instead.
 */
package c.l.e.home.activity.radix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import c.l.e.R;

/**
 * 进制转换：把所选进制的数显示为二、八、十、十六进制
 */
public class RadixMainActivity extends Activity {

    private EditText numberEdit;
    private RadioGroup radixGroup;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radix);
        numberEdit = (EditText) findViewById(R.id.radix_number_edit);
        radixGroup = (RadioGroup) findViewById(R.id.radix_group);
        resultText = (TextView) findViewById(R.id.radix_result_text);
        findViewById(R.id.radix_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each radio button in radix_group must carry a decimal string tag such as "16",
                // which is read as the base.
                int radix = Integer.parseInt((String) findViewById(radixGroup.getCheckedRadioButtonId()).getTag());
                try {
                    resultText.setText(convert(numberEdit.getText().toString().trim(), radix));
                } catch (NumberFormatException e) {
                    Toast.makeText(RadixMainActivity.this, "不是有效的" + radix + "进制数", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** number 按 radix 进制读入，返回它的四种进制写法；不合法时抛 NumberFormatException */
    static String convert(String number, int radix) {
        // Parsing into long accepts a leading minus sign, which then appears in every base. Empty
        // text or a value beyond the long range throws NumberFormatException. Example: "ff" in
        // base 16 gives 11111111, 377, 255 and FF.
        long value = Long.parseLong(number, radix);
        return "二进制：" + Long.toString(value, 2)
                + "\n八进制：" + Long.toString(value, 8)
                + "\n十进制：" + value
                + "\n十六进制：" + Long.toString(value, 16).toUpperCase();
    }
}
