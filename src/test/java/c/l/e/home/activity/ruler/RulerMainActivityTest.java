/*
 * Tests the on-screen ruler: tick lengths and labels by millimetre, and that the view's height
 * matches 12 mm at the screen's density.
 */
package c.l.e.home.activity.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import c.l.e.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulerMainActivityTest {

    @Test
    public void ticksGrowEachFiveAndTenMillimetresAndTheRulerFollowsXdpi() {
        // lengths[mm] is 6 at multiples of 10, 4.5 at other multiples of 5, and 3 otherwise.
        float[] lengths = {6, 3, 3, 3, 3, 4.5f, 3, 3, 3, 3, 6, 3, 3, 3, 3, 4.5f};
        for (int mm = 0; mm < lengths.length; mm++) {
            assertEquals(lengths[mm], RulerView.tickLength(mm), 0);
        }
        // A label is mm/10 at multiples of 10, for example 120 gives "12", and null otherwise.
        assertEquals("0", RulerView.tickLabel(0));
        assertEquals("1", RulerView.tickLabel(10));
        assertEquals("12", RulerView.tickLabel(120));
        assertNull(RulerView.tickLabel(5));
        assertNull(RulerView.tickLabel(11));

        // 12 mm high: 160 dpi -> 75.6 px, 480 dpi -> 226.8 px
        String[] densities = {"mdpi", "xxhdpi"};
        int[] heights = {76, 227};
        for (int i = 0; i < 2; i++) {
            // Qualifiers apply to activities built afterwards, so each density gets a freshly
            // built page.
            RuntimeEnvironment.setQualifiers(densities[i]);
            RulerMainActivity page = Robolectric.buildActivity(RulerMainActivity.class).setup().get();
            // Height is a whole pixel count, so 75.6 and 226.8 must round to 76 and 227.
            assertEquals(heights[i], page.findViewById(R.id.ruler_view).getHeight());
        }
    }
}
