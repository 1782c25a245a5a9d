/*
 * Tests the choice picker. parseChoices splits text into trimmed lines and drops the blank ones. A
 * click picks one of those lines, and with fewer than two lines it shows a toast instead.
 */
package c.l.e.home.activity.chooseproblem;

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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChooseProblemMainActivityTest {

    @Test
    public void picksOneOfTheLinesAndRefusesFewerThanTwo() {
        // Worked case: " 火锅 \n\n烧烤\n  \n面\n" trims to three items, and the empty and space-only
        // lines vanish.
        assertEquals(Arrays.asList("火锅", "烧烤", "面"), ChooseProblemMainActivity.parseChoices(" 火锅 \n\n烧烤\n  \n面\n"));

        ChooseProblemMainActivity page = Robolectric.buildActivity(ChooseProblemMainActivity.class).setup().get();
        EditText choices = page.findViewById(R.id.choose_choices_edit);
        TextView result = page.findViewById(R.id.choose_result_text);

        choices.setText("看书\n跑步");
        page.findViewById(R.id.choose_button).performClick();
        // The pick is random, so only membership in the choices is checked.
        assertTrue(Arrays.asList("看书", "跑步").contains(result.getText().toString()));

        choices.setText("甲\n 乙 \n\n丙");
        page.findViewById(R.id.choose_button).performClick();
        // Surrounding spaces are trimmed before a line is picked, so " 乙 " can only come back as
        // "乙".
        assertTrue(Arrays.asList("甲", "乙", "丙").contains(result.getText().toString()));

        choices.setText("只有一个\n\n");
        // After the blank lines go, one choice is left, fewer than two, so only the toast is
        // checked.
        page.findViewById(R.id.choose_button).performClick();
        assertEquals("请至少输入两个选项", ShadowToast.getTextOfLatestToast());
    }
}
