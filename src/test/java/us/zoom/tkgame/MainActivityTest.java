package us.zoom.tkgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/** The sign-in screen, run against the stand-in backend. */
public class MainActivityTest extends AppTestBase {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void startUpInitializesTheSdkAndEnablesSignIn() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = mainController.get();
        assertTrue(text(main, R.id.loadingTxt).startsWith("Initializing..."));
        assertTrue(shown(main, R.id.linProgress));
        assertFalse(main.findViewById(R.id.signin).isEnabled());
        mainController.start().resume().visible();

        waitFor(() -> main.findViewById(R.id.linProgress).getVisibility() == View.GONE);
        assertTrue(main.findViewById(R.id.signin).isEnabled());
        assertTrue(ZoomSDK.getInstance().isInitialized());
    }

    @Test
    public void refusedTokenLeavesSignInDisabled() throws Exception {
        backend.data.setProperty("appkey.token", "another token");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Token fetch was unsuccessful"));
        assertFalse(main.findViewById(R.id.signin).isEnabled());

        backend.stop();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("Connectivity issue"));
        assertFalse(offline.findViewById(R.id.signin).isEnabled());
    }

    @Test
    public void signInFillsTheStreamListAndShowsPage2() throws Exception {
        MainActivity main = signedIn();
        assertEquals(2, streamList(main).getAdapter().getCount());
        assertEquals("Expiry Date : 2099-12-31", text(main, R.id.expiryDateTV));
        assertEquals("Welcome to the stream viewer.", text(main, R.id.svrMsg));
        assertTrue(shown(main, R.id.viewTabPage2));
        assertTrue(main.findViewById(R.id.btnTabPage2).isSelected());
        assertEquals("TSL_demo_AM1", MainActivity.DISPLAY_NAME);
    }

    @Test
    public void refusedSignInsShowTheBackendsAnswer() throws Exception {
        MainActivity main = startMain();
        ((EditText) main.findViewById(R.id.username)).setText("demo");
        main.findViewById(R.id.signin).performClick();
        assertFalse(shown(main, R.id.linProgress));
        assertFalse(new SessionManagement(main).isLoggedIn());

        signIn(main, "demo", "wrong");
        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main, R.id.viewTabWelcome));

        backend.data.setProperty("app.min_version", "2");
        signIn(main, "demo", "1234");
        assertEquals("A new version is available. Please update the app.", ShadowToast.getTextOfLatestToast());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8765/download", browser.getDataString());
    }

    @Test
    public void nextStartFillsTheRememberedSignIn() throws Exception {
        signedIn();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("demo", ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals("1234", ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void rowsShowWhetherTheStreamIsActive() throws Exception {
        ListView list = streamList(signedIn());
        View active = list.getAdapter().getView(0, null, list);
        View inactive = list.getAdapter().getView(1, null, list);
        assertEquals("Evening Final", ((TextView) active.findViewById(R.id.matchname)).getText().toString());
        assertEquals(R.drawable.online, imageOf((ImageView) active.findViewById(R.id.online_indicator)));
        assertEquals("This Stream is Active...", ((TextView) active.findViewById(R.id.schedule)).getText().toString());
        assertEquals(R.drawable.offline, imageOf((ImageView) inactive.findViewById(R.id.online_indicator)));
        assertEquals("This Stream is not Active...", ((TextView) inactive.findViewById(R.id.schedule)).getText().toString());
    }

    @Test
    public void refreshShowsTheBackendsNewList() throws Exception {
        MainActivity main = signedIn();
        backend.data.setProperty("stream.2.active", "1");
        main.findViewById(R.id.refreshMatchlist).performClick();
        assertFalse(main.findViewById(R.id.refreshMatchlist).isEnabled());
        ListView list = streamList(main);
        waitFor(() -> main.findViewById(R.id.linProgress).getVisibility() == View.GONE);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("This Stream is Active...", ((TextView) row.findViewById(R.id.schedule)).getText().toString());
    }

    @Test
    public void refreshWithoutAListKeepsTheOldOneAndHidesTheOverlay() throws Exception {
        MainActivity main = signedIn();
        BaseURL.setURL(BaseURL.getURL().replace("init.php", "missing.php"));
        main.findViewById(R.id.refreshMatchlist).performClick();
        waitFor(() -> main.findViewById(R.id.linProgress).getVisibility() == View.GONE);
        assertEquals(2, streamList(main).getAdapter().getCount());
    }

    @Test
    public void tappingAnActiveStreamJoinsItsMeeting() throws Exception {
        MainActivity main = signedIn();
        Intent meeting = tapStream(main, 0);
        assertEquals(MyMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        JoinMeetingParams joined = ZoomSDK.getInstance().getMeetingService().getJoinedMeetingParams();
        assertEquals("312345678", joined.meetingNo);
        assertEquals("2468", joined.password);
        assertEquals("TSL_demo_AM1", joined.displayName);
    }

    @Test
    public void tappingAnInactiveStreamJoinsNothing() throws Exception {
        MainActivity main = signedIn();
        assertNull(tapStream(main, 1));
        assertEquals("Selected Stream is not active. Please Refresh and try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }

    @Test
    public void sessionCheckClosesTheAppWhenSignedInElsewhere() throws Exception {
        backend.data.setProperty("session.svrnum", "1");
        MainActivity main = signedIn();
        Robolectric.buildActivity(MyMeetingActivity.class, tapStream(main, 0)).setup();
        waitFor(() -> ZoomSDK.getInstance().getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING);

        String url = BaseURL.getURL();
        BaseURL.setURL(url.replace("init.php", "missing.php"));
        long dropEnd = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > dropEnd);
        assertFalse(main.isFinishing());
        BaseURL.setURL(url);

        List<NameValuePair> otherDevice = new ArrayList<NameValuePair>();
        otherDevice.add(new BasicNameValuePair("req", "login"));
        otherDevice.add(new BasicNameValuePair("username", "demo"));
        otherDevice.add(new BasicNameValuePair("password", "1234"));
        otherDevice.add(new BasicNameValuePair("uuid", "another-device"));
        otherDevice.add(new BasicNameValuePair("version_no", "1"));
        assertEquals(2, new JSONParser().makeHttpRequest(BaseURL.getURL(), "POST", otherDevice).getInt("success"));

        waitFor(main::isFinishing);
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }

    @Test
    public void changePasswordChecksTheLengthAndTellsTheBackend() throws Exception {
        MainActivity main = signedIn();
        EditText newpass = (EditText) main.findViewById(R.id.newpass);
        newpass.setText("abc");
        main.findViewById(R.id.submitChangePass).performClick();
        assertEquals("New Password Length Must be between 4 to 10 characters.", ShadowToast.getTextOfLatestToast());

        newpass.setText("abcd");
        main.findViewById(R.id.submitChangePass).performClick();
        waitFor(() -> "Password changed successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abcd", backend.data.getProperty("account.demo.password"));
        assertEquals("abcd", new SessionManagement(main).getUserDetails().get("password"));

        backend.data.setProperty("account.demo.password", "changed elsewhere");
        newpass.setText("efgh");
        main.findViewById(R.id.submitChangePass).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Password not changed"));
        assertEquals("abcd", new SessionManagement(main).getUserDetails().get("password"));
    }

    @Test
    public void tabsAndMeetingStatusSwitchTheView() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.btnTabPage2).performClick();
        assertTrue(shown(main, R.id.viewTabPage2));
        main.findViewById(R.id.backToStream).performClick();
        assertTrue(shown(main, R.id.viewTabPage2));
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
        main.findViewById(R.id.btnTabWelcome).performClick();
        assertTrue(shown(main, R.id.viewTabWelcome));
        assertFalse(shown(main, R.id.viewTabPage2));

        main.onMeetingStatusChanged(MeetingStatus.MEETING_STATUS_FAILED, 0, 0);
        assertTrue(shown(main, R.id.viewTabPage2));
        main.findViewById(R.id.btnTabWelcome).performClick();
        main.onMeetingStatusChanged(MeetingStatus.MEETING_STATUS_IDLE, 0, 0);
        assertTrue(shown(main, R.id.viewTabPage2));
        main.onMeetingStatusChanged(MeetingStatus.MEETING_STATUS_WAITINGFORHOST, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Stream will begin shortly"));
    }

    @Test
    public void returnFromMeetingSelectsTheTabItCarries() throws Exception {
        MainActivity main = startMain();
        mainController.newIntent(new Intent(MainActivity.ACTION_RETURN_FROM_MEETING)
                .putExtra(MainActivity.EXTRA_TAB_ID, MainActivity.TAB_PAGE_2));
        assertTrue(shown(main, R.id.viewTabPage2));
        mainController.newIntent(new Intent(MainActivity.ACTION_RETURN_FROM_MEETING)
                .putExtra(MainActivity.EXTRA_TAB_ID, MainActivity.TAB_WELCOME));
        assertTrue(shown(main, R.id.viewTabWelcome));
    }
}
