package us.zoom.tkgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

/** Runs the app under Robolectric against the stand-in backend on the port that strings.xml names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    BackendServer backend;
    ActivityController<MainActivity> mainController;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT, BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopAll() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        backend.stop();
    }

    /** Polls the main looper until the condition holds, for 10 seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts the launcher screen and waits until the meeting SDK is initialized. */
    MainActivity startMain() throws InterruptedException {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitFor(() -> main.findViewById(R.id.signin).isEnabled()
                && main.findViewById(R.id.linProgress).getVisibility() == View.GONE);
        return main;
    }

    /** Types the credentials, presses Sign in and waits for the backend's answer. */
    static void signIn(MainActivity main, String username, String password) throws InterruptedException {
        ((EditText) main.findViewById(R.id.username)).setText(username);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        main.findViewById(R.id.signin).performClick();
        waitFor(() -> main.findViewById(R.id.linProgress).getVisibility() == View.GONE);
    }

    MainActivity signedIn() throws InterruptedException {
        MainActivity main = startMain();
        signIn(main, "demo", "1234");
        return main;
    }

    static ListView streamList(MainActivity main) {
        return (ListView) main.findViewById(R.id.matchlist);
    }

    /** Taps a row of the stream list and returns the activity that this started, if any. */
    static Intent tapStream(MainActivity main, int position) {
        ListView list = streamList(main);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
