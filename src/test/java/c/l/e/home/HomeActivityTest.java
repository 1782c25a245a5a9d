/*
 * Launches the app with stub data that leaves out the game and checks the home grid. The launch
 * must land on HomeActivity, or the assignment fails. The test checks that the grid has eight
 * tools in a fixed order, each with its title. Clicking each tool must start its own screen.
 */
package c.l.e.home;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import c.l.e.AppHost;
import c.l.e.R;
import c.l.e.home.activity.chooseproblem.ChooseProblemMainActivity;
import c.l.e.home.activity.htmlget.HtmlGetMainActivity;
import c.l.e.home.activity.qrcodevisitacard.QRCodeVisitingCardMainActivity;
import c.l.e.home.activity.radix.RadixMainActivity;
import c.l.e.home.activity.randomnumber.RandomNumberMainActivity;
import c.l.e.home.activity.ruler.RulerMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final ExternalResource stubServer = AppHost.stubServer("src/test/resources/stub-no-game");

    @Test
    public void withoutGameTheGridShowsEightToolsThatEachOpenTheirScreen() throws Exception {
        // titles and screens are parallel arrays: entry i of each belongs to grid position i.
        String[] titles = {"天气", "手电筒", "直尺", "网页源码获取", "随机数生成", "进制转换", "名片/二维码", "选择困难症"};
        Class<?>[] screens = {c.l.e.home.activity.weather.MainActivity.class,
                c.l.e.home.activity.torch.MainActivity.class, RulerMainActivity.class, HtmlGetMainActivity.class,
                RandomNumberMainActivity.class, RadixMainActivity.class, QRCodeVisitingCardMainActivity.class,
                ChooseProblemMainActivity.class};
        HomeActivity home = AppHost.launch();
        GridView grid = home.findViewById(R.id.dashboard_gv);

        // getChildCount counts views laid out, so all eight items must fit on the screen at once.
        assertEquals(8, grid.getChildCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(titles[i], ((TextView) grid.getChildAt(i).findViewById(R.id.dashboard_item_title)).getText());
            // Position and id are both i, as the grid's adapter is clicked at that index.
            grid.performItemClick(grid.getChildAt(i), i, i);
            // nextStarted takes each intent off the queue, so the next pass sees only the next
            // click's start.
            assertEquals(screens[i].getName(), AppHost.nextStarted(home).getComponent().getClassName());
        }
    }
}
