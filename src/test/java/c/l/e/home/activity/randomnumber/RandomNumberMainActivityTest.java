/*
 * Tests the random number tool: randomBetween returns whole numbers from min to max, both ends
 * included. The page shows one such number, or refuses with a toast when min is larger than max.
 */
package c.l.e.home.activity.randomnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import c.l.e.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class RandomNumberMainActivityTest {

    @Test
    public void givesAWholeNumberFromMinToMaxInclusive() {
        // A fixed seed makes the 200 draws repeatable, so the test cannot fail by chance.
        Random random = new Random(1);
        Set<Integer> seen = new TreeSet<Integer>();
        for (int i = 0; i < 200; i++) {
            seen.add(RandomNumberMainActivity.randomBetween(-1, 1, random));
        }
        // TreeSet keeps values sorted, so its toString is stable. Seeing both -1 and 1 shows that
        // both ends are included.
        assertEquals("[-1, 0, 1]", seen.toString());

        RandomNumberMainActivity page = Robolectric.buildActivity(RandomNumberMainActivity.class).setup().get();
        EditText min = page.findViewById(R.id.random_min_edit);
        EditText max = page.findViewById(R.id.random_max_edit);
        TextView result = page.findViewById(R.id.random_result_text);
        min.setText("7");
        max.setText("7");
        page.findViewById(R.id.random_button).performClick();
        // When min equals max, there is one possible value.
        assertEquals("7", result.getText().toString());

        min.setText("-20");
        max.setText("-10");
        page.findViewById(R.id.random_button).performClick();
        int n = Integer.parseInt(result.getText().toString());
        // A range of negative numbers is only checked for bounds, since the value is random.
        assertTrue(n >= -20 && n <= -10);

        min.setText("5");
        max.setText("2");
        page.findViewById(R.id.random_button).performClick();
        // min greater than max brings a toast rather than a result.
        assertEquals("最小值不能大于最大值", ShadowToast.getTextOfLatestToast());
    }
}
