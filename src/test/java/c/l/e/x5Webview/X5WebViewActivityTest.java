/*
 * Runs X5WebViewActivity under Robolectric, with the stub server rule serving stubs/server/data
 * and the stub X5 WebView, which records loaded URLs and evaluated scripts instead of rendering.
 * Pages are built through page(), which passes the baseUrl and from extras and drives the activity
 * to resumed. webView() digs the web view out of its parent, and lastKnownFix() plants the GPS fix
 * that the location lookup reads. The tests cover the loading screen, the choice of orientation
 * subclass from screenDirection, the no-network view, back handling, the page's pause and resume
 * hooks, and how permission answers and the location land in shared preferences.
 */
package c.l.e.x5Webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import c.l.e.AppHost;
import c.l.e.R;
import game.config.GameConfigLoader;
import game.dialog.NeverAskDialog;
import game.jsbridge.JsBridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class X5WebViewActivityTest {

    /**
     * Order matters: the permission request is compared with this array as it stands, and the
     * result arrays in the permission test give index 0 to phone state and indexes 1 and 2 to
     * location.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ExternalResource stubServer = AppHost.stubServer("stubs/server/data");

    /**
     * The web view is expected as the first child of web_view_parent; if another view sits at
     * index 0, the cast throws ClassCastException.
     */
    private static X5BaseWebView webView(Activity page) {
        return (X5BaseWebView) ((ViewGroup) page.findViewById(R.id.web_view_parent)).getChildAt(0);
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so each
     * test sees it already resumed; a null argument goes in as a null extra.
     */
    private static ActivityController<X5WebViewActivity> page(String baseUrl, String from) {
        Intent intent = new Intent().putExtra("baseUrl", baseUrl).putExtra("from", from);
        return Robolectric.buildActivity(X5WebViewActivity.class, intent).setup();
    }

    private String userData(String key) {
        return app.getSharedPreferences("file_user_data", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Replaces the GPS provider's last known fix in the shadow LocationManager; accuracy 12 and
     * time 1700000000000 ms come back in the last test as "12.0" and "1.7E12".
     */
    private void lastKnownFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(12f);
        fix.setTime(1700000000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void launcherOpensGamePageThatLoadsAfterLoadingView() throws Exception {
        X5WebViewActivity page = AppHost.launch();
        X5BaseWebView web = webView(page);
        ImageView logo = page.findViewById(R.id.img_load_logo);
        ProgressBar progress = page.findViewById(R.id.progress_bar);

        assertEquals(X5WebViewActivity.class, page.getClass());
        assertEquals(0, progress.getProgress());
        assertNull(web.getUrl());

        // The URL is still null right after launch, so the looper is run until it appears before
        // the logo and progress are checked.
        AppHost.idleUntil(() -> web.getUrl() != null);
        // the stub server's logo is 120 px wide, the placeholder 96
        assertEquals(120, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        assertEquals(GameConfigLoader.gameUrl, web.getUrl());
        assertTrue(web.getUrl().endsWith("/game.html"));
        // 100 comes from the stub WebView, which reports full progress as soon as loadUrl records
        // a URL.
        assertEquals(100, progress.getProgress());
        // Null rather than hidden: the loading logo has left the view hierarchy once the page
        // loads.
        assertNull(page.findViewById(R.id.img_load_logo));
    }

    @Test
    public void screenDirectionFromQueryOrAfterHashPicksOrientation() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // Traced: screenDirection=1 in the query gives landscape and =2 after the hash gives
        // portrait; once a hash is present only what follows it counts, so the query's 1 is not
        // seen and the default class is used, as it is for 3.
        String[][] cases = {
                {"http://g.test/game?screenDirection=1", X5WebViewActivityForLandscape.class.getName()},
                {"http://g.test/game#/play?screenDirection=2", X5WebViewActivityForPortrait.class.getName()},
                {"http://g.test/game?screenDirection=1#/play", X5WebViewActivity.class.getName()},
                {"http://g.test/game?screenDirection=3", X5WebViewActivity.class.getName()},
        };
        for (String[] c : cases) {
            X5WebViewActivity.startWebViewActivity(host, c[0]);
            // getNextStartedActivity removes the intent it returns, so each pass reads the one its
            // own call started.
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(c[0], c[1], started.getComponent().getClassName());
            assertEquals(c[0], started.getStringExtra("baseUrl"));
        }
        PackageManager pm = app.getPackageManager();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pm.getActivityInfo(
                new android.content.ComponentName(app, X5WebViewActivityForLandscape.class), 0).screenOrientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pm.getActivityInfo(
                new android.content.ComponentName(app, X5WebViewActivityForPortrait.class), 0).screenOrientation);
    }

    @Test
    public void withoutNetworkOrUrlTheNetworkViewShowsAndATapReloads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        X5WebViewActivity offline = page("http://g.test/game", null).get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.network_view).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // With the network back, an empty baseUrl alone is enough to show the network view.
        X5WebViewActivity page = page("", null).get();
        View networkView = page.findViewById(R.id.network_view);
        assertEquals(View.VISIBLE, networkView.getVisibility());

        networkView.performClick();
        // String.valueOf turns a null URL into "null" so the check can run before anything loads;
        // the tap loads the configured game URL.
        AppHost.idleUntil(() -> String.valueOf(webView(page).getUrl()).endsWith("/game.html"));
        assertEquals(GameConfigLoader.gameUrl, webView(page).getUrl());
        assertEquals(View.GONE, networkView.getVisibility());
    }

    @Test
    public void backOnGameUrlAsksTwiceElseGoesBackInHistoryThenClosesJsPage() throws Exception {
        // Everything is granted up front so no permission request or dialog gets in the way of the
        // back presses.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Static, so the page opened with this same URL counts as the game page.
        GameConfigLoader.gameUrl = "http://g.test/game";
        X5WebViewActivity game = page(GameConfigLoader.gameUrl, null).get();
        game.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        game.onBackPressed();
        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Opened with from=js, the page handles back through its web history instead of the toast.
        X5WebViewActivity other = page("http://g.test/rank", "js").get();
        X5BaseWebView web = webView(other);
        // Waits for the first URL so that the detail page becomes a second history entry and
        // canGoBack is true.
        AppHost.idleUntil(() -> web.getUrl() != null);
        web.loadUrl("http://g.test/rank/detail");
        other.onBackPressed();
        assertEquals("http://g.test/rank", web.getUrl());
        assertFalse(other.isFinishing());
        other.onBackPressed();
        assertTrue(other.isFinishing());

        // With a null URL the page falls back to the same toast as the game page;
        // ShadowToast.reset makes sure the toast checked comes from this press.
        X5WebViewActivity noUrl = page(null, null).get();
        ShadowToast.reset();
        noUrl.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(noUrl.isFinishing());
    }

    @Test
    public void pageHooksRunOnResumeAndPauseOnceThePageTurnsThemOn() throws Exception {
        ActivityController<X5WebViewActivity> controller = page("http://g.test/game", null);
        X5BaseWebView web = webView(controller.get());
        // Hooks are off by default, and the empty list also shows that setup evaluated nothing.
        controller.pause().resume();
        assertTrue(web.getEvaluatedScripts().isEmpty());

        ((JsBridge) web.getJavascriptInterface("JSObj")).setResumePauseEnabled(true);
        // Enabled through the JsBridge registered as JSObj; the stub records every script, so the
        // list holds exactly the pause hook then the resume hook, each wrapped by buildTryCatchJs.
        controller.pause().resume();
        assertEquals(Arrays.asList(JsBridge.buildTryCatchJs("window.onPause()"),
                JsBridge.buildTryCatchJs("window.onResume()")), web.getEvaluatedScripts());
    }

    @Test
    public void permissionOutcomesAreRecordedThenLocationIsAsked() throws Exception {
        // Planted first so the fix is already there when location is granted at the second answer.
        lastKnownFix(31.23, 121.47);
        X5WebViewActivity page = page("http://g.test/game", null).get();
        // Nothing was granted, so setup asked for all three permissions with the basic request
        // code, in the array's order.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(X5WebViewActivity.BASIC_PERMISSION_REQUEST_CODE, asked.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));

        // refused for good: the dialog, the record, and no location without its permission
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Denied with no rationale to show counts as refused for good.
        page.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, refused);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NeverAskDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("never_ask", app.getSharedPreferences("file_permission", 0).getString(PERMISSIONS[0], null));
        assertNull(userData("location_latitude"));

        // phone refused (the system would ask again), location allowed: recorded, then the fix
        shadowOf(app).grantPermissions(PERMISSIONS[1], PERMISSIONS[2]);
        // A rationale to show is what separates a plain refusal, recorded as denied, from a
        // refusal for good, recorded as never_ask.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        // Reset so that the null below proves this answer showed no dialog.
        ShadowDialog.reset();
        int[] phoneRefused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        page.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, phoneRefused);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("denied", app.getSharedPreferences("file_permission", 0).getString(PERMISSIONS[0], null));
        assertEquals("31.23", userData("location_latitude"));
    }

    @Test
    public void grantedLocationLandsInUserDataUnlessLatitudeOrLongitudeIsZero() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A zero latitude counts as no fix, so nothing is saved.
        lastKnownFix(0, 121.47);
        page("http://g.test/game", null);
        assertNull(userData("location_longitude"));

        lastKnownFix(31.23, 121.47);
        X5WebViewActivity page = page("http://g.test/game", null).get();
        assertNull(shadowOf(page).getLastRequestedPermission());
        List<String> saved = Arrays.asList(userData("location_latitude"), userData("location_longitude"),
                userData("location_accuracy"), userData("location_time"));
        // Accuracy 12f prints as "12.0", and the time 1700000000000 appears as "1.7E12", the way
        // Java prints a double of that value.
        assertEquals(Arrays.asList("31.23", "121.47", "12.0", "1.7E12"), saved);
    }
}
