/*
 * Test helpers that stand in for the host around an app run. stubServer is a JUnit rule that
 * serves a data folder on config_url's port for the length of each test. It must be active before
 * launch so requests to the config address find it. idleUntil drives the main looper while real
 * threads answer; nextStarted builds on it to catch the activity that one screen asks for; start
 * turns that intent into a running activity. launch chains all of this from SplashActivity.
 */
package c.l.e;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Does the host's part for tests and the runner: the stub server, the main looper, and starting
 * the activity that another one has asked for.
 */
public final class AppHost {

    private AppHost() {
    }

    /** The stub server on the port of the config address, serving dataDir, during each test. */
    public static ExternalResource stubServer(final String dataDir) {
        return new ExternalResource() {
            private StubServer server;

            @Override
            protected void before() throws Throwable {
                // The port comes from the same resource the app reads, so the server and the app's
                // config address stay in step.
                int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.config_url)).getPort();
                server = new StubServer(port, Paths.get(dataDir));
                server.start();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Lets the main looper and its clock run until done holds (the network answers meanwhile). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A ten-second wall-clock limit. Each pass moves the simulated clock 50 ms, so a delayed
        // post is reached after a few passes.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor only moves the simulated clock; the real sleep gives OkHttp threads time to
            // deliver their answers.
            Thread.sleep(10);
        }
    }

    /** The next activity that from has started, once it has asked for one. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent, since a captured local must be
        // effectively final.
        final Intent[] next = new Intent[1];
        // Each call takes the next queued intent, so repeated calls see successive starts rather
        // than the same one again.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity that intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // Only explicit intents can be followed; an implicit one fails here.
        assertNotNull(intent.getComponent());
        // T is not checked against the class, so a mismatch shows up as a ClassCastException where
        // the caller assigns the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app from its launcher and follows the screen it opens. */
    public static <T extends Activity> T launch() throws Exception {
        // setup() takes the splash through create, start and resume, as the system would on
        // launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return start(nextStarted(splash));
    }
}
