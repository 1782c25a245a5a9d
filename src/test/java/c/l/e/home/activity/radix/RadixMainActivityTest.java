/*
 * Tests the base converter: input read in a chosen base is shown in binary, octal, decimal and
 * hex, and digits outside that base bring a toast.
 */
package c.l.e.home.activity.radix;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import c.l.e.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RadixMainActivityTest {

    @Test
    public void showsTheNumberInAllFourBasesAndRefusesDigitsOutsideItsBase() {
        // "-10" in base 8 is -8. Each line keeps the sign, so binary is -1000 and hex -8.
        assertEquals("二进制：-1000\n八进制：-10\n十进制：-8\n十六进制：-8", RadixMainActivity.convert("-10", 8));

        RadixMainActivity page = Robolectric.buildActivity(RadixMainActivity.class).setup().get();
        EditText number = page.findViewById(R.id.radix_number_edit);
        RadioGroup bases = page.findViewById(R.id.radix_group);
        TextView result = page.findViewById(R.id.radix_result_text);

        // No base is checked before this click, so the page's default base, decimal here, is used.
        number.setText("255");
        page.findViewById(R.id.radix_button).performClick();
        // Worked case: 255 gives 11111111, 377 and FF. Hex digits come out upper case.
        assertEquals("二进制：11111111\n八进制：377\n十进制：255\n十六进制：FF", result.getText().toString());

        // Lower-case hex input is accepted: 1f is 16+15 = 31.
        number.setText("1f");
        bases.check(R.id.radix_16);
        page.findViewById(R.id.radix_button).performClick();
        assertEquals("二进制：11111\n八进制：37\n十进制：31\n十六进制：1F", result.getText().toString());

        number.setText("102");
        bases.check(R.id.radix_2);
        page.findViewById(R.id.radix_button).performClick();
        // Digit 2 is invalid in base 2, and the toast names the base.
        assertEquals("不是有效的2进制数", ShadowToast.getTextOfLatestToast());
    }
}
