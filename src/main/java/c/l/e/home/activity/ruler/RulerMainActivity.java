/*
 * Only sets activity_ruler as its content; it holds no state and handles no input of its own.
 */
package c.l.e.home.activity.ruler;

import android.app.Activity;
import android.os.Bundle;

import c.l.e.R;

/**
 * 直尺
 */
public class RulerMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler);
    }
}
