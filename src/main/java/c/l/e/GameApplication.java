/*
 * Keeps the application context in a static field and passes it to SharedPreferencesUtil as the
 * process starts, before any activity runs.
 */
package c.l.e;

import android.app.Application;
import android.content.Context;

import com.appbox.baseutils.SharedPreferencesUtil;

public class GameApplication extends Application {

    private static Context hostContext;

    @Override
    public void onCreate() {
        super.onCreate();
        hostContext = getApplicationContext();
        SharedPreferencesUtil.init(hostContext);
    }

    public static Context getHostContext() {
        return hostContext;
    }
}
