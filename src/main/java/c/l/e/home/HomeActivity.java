/*
 * Shows TempFragment as the whole content. The fragment is added only on a fresh start, because
 * after recreation the fragment manager restores the existing one.
 */
package c.l.e.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import c.l.e.home.fragment.TempFragment;

/**
 * 工具首页
 */
public class HomeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new TempFragment())
                    .commit();
        }
    }
}
