/*
 * Shows a dashboard grid of tool shortcuts built from two parallel arrays of icons and titles,
 * fades the card that holds the grid into view, and opens the activity for whichever cell is
 * tapped. onCreateView inflates the layout and finds the grid and card first, then initView fills
 * the grid and sets the animation. The click switch maps grid positions to activities, so its
 * cases must follow the order of the arrays.
 */
package c.l.e.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import c.l.e.R;
import c.l.e.home.HomeActivity;
import c.l.e.home.activity.chooseproblem.ChooseProblemMainActivity;
import c.l.e.home.activity.htmlget.HtmlGetMainActivity;
import c.l.e.home.activity.qrcodevisitacard.QRCodeVisitingCardMainActivity;
import c.l.e.home.activity.radix.RadixMainActivity;
import c.l.e.home.activity.randomnumber.RandomNumberMainActivity;
import c.l.e.home.activity.ruler.RulerMainActivity;
import c.l.e.home.activity.weather.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TempFragment extends Fragment {
    /**
     * imageRes and names are read in parallel: index i of each array makes one grid cell, and i is
     * also the click position the switch turns into an activity. Reordering one array without the
     * other and the switch mismatches icons, titles and targets.
     */
    private int[] imageRes = {R.drawable.dashboard_weather, R.drawable.dashboard_torch, R.drawable.dashboard_ruler,
            R.drawable.dashboard_html, R.drawable.dashboard_random, R.drawable.dashboard_binary,
            R.drawable.dashboard_visit_card,R.drawable.dashboard_choose}; //定以图片数组
    private String[] names = {"天气", "手电筒", "直尺", "网页源码获取", "随机数生成",
            "进制转换", "名片/二维码","选择困难症"}; //数组加载图标  标题

    private GridView gridView;
    private CardView toolsListLayout;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext must be set before initView runs, because splashAnimation loads its animation
        // through it.
        mContext = getContext();
        View view = inflater.inflate(R.layout.tempfragment_layout, container, false);
        gridView = (GridView) view.findViewById(R.id.dashboard_gv);
        toolsListLayout = (CardView) view.findViewById(R.id.dashboard_card_view);
        // initView depends on gridView and toolsListLayout being found first; calling it earlier
        // would dereference null fields.
        initView();
        return view;
    }

    private void initView() {
        gridViewEvent();
        splashAnimation();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //渐入动画效果
    private void splashAnimation() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_down_up_show);
        // setAnimation attaches the animation so that it plays when the card is next drawn, which
        // happens after the returned view is laid out.
        toolsListLayout.setAnimation(animation);
    }

    private void gridViewEvent() {
        // The loop count comes from imageRes alone, so names must be at least as long. A shorter
        // names array throws ArrayIndexOutOfBoundsException, and any extra titles are ignored.
        int size = imageRes.length;
        ArrayList<Map<String, Object>> list =
                new ArrayList<Map<String, Object>>(); //实例化数组列表对象
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = new HashMap<String, Object>(); //实例化HashMap对象
            map.put("ItemImage", imageRes[i]);
            map.put("ItemTitle", names[i]);
            list.add(map);
        }

        // The keys and view ids are paired by position: "ItemImage" binds to the image view and
        // "ItemTitle" to the title. The Integer drawable id is set as the image resource.
        SimpleAdapter adapter = new SimpleAdapter(
                this.getActivity(),
                list, R.layout.dashboard_grid_view_item,
                new String[]{"ItemImage", "ItemTitle"},
                new int[]{R.id.dashboard_item_image, R.id.dashboard_item_title});
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // The Handler is created on the thread handling the click and posts with zero
                // delay, so the activity is started only after onItemClick has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Tapping the third cell gives position 2, which opens the ruler. Any
                        // position without a case falls through to default and does nothing.
                        switch (position) {
                            case 0:
                                openActivity(MainActivity.class);
                                break;
                            case 1:
                                openActivity(c.l.e.home.activity.torch.MainActivity.class);
                                break;
                            case 2:
                                openActivity(RulerMainActivity.class);
                                break;
                            case 3:
                                openActivity(HtmlGetMainActivity.class);
                                break;
                            case 4:
                                openActivity(RandomNumberMainActivity.class);
                                break;
                            case 5:
                                openActivity(RadixMainActivity.class);
                                break;
                            case 6:
                                openActivity(QRCodeVisitingCardMainActivity.class);
                                break;
                            case 7:
                                openActivity(ChooseProblemMainActivity.class);
                                break;
                            case 8:
                                openActivity(HomeActivity.class);
                                break;
                            default:
                                break;
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * Builds an explicit intent from the hosting activity and starts it through the fragment.
     */
    private void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
