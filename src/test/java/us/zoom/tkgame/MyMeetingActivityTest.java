package us.zoom.tkgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/** The meeting screen, opened as the SDK opens it when a stream is tapped. */
public class MyMeetingActivityTest extends AppTestBase {

    private MainActivity main;
    private ActivityController<MyMeetingActivity> meetingController;

    /** Signs in, taps the active stream and creates the meeting screen that the SDK started. */
    private MyMeetingActivity openMeeting() throws Exception {
        main = signedIn();
        meetingController = Robolectric.buildActivity(MyMeetingActivity.class, tapStream(main, 0)).setup();
        waitFor(() -> ZoomSDK.getInstance().getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING);
        return meetingController.get();
    }

    /** Goes back to the sign-in screen's "Back to stream", so the screen counts as not opened from the list. */
    private void backToStream() {
        main.findViewById(R.id.backToStream).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageButton button(MyMeetingActivity meeting, int id) {
        return (ImageButton) meeting.findViewById(id);
    }

    private static long pinned() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingVideoController().getPinnedUserId();
    }

    private static void press(MyMeetingActivity meeting, int keyCode) {
        meeting.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static void assertStreamImages(MyMeetingActivity meeting, int one, int two, int three, int four, int all) {
        assertEquals(one, imageOf(button(meeting, R.id.one)));
        assertEquals(two, imageOf(button(meeting, R.id.two)));
        assertEquals(three, imageOf(button(meeting, R.id.three)));
        assertEquals(four, imageOf(button(meeting, R.id.four)));
        assertEquals(all, imageOf(button(meeting, R.id.allMeeting)));
    }

    @Test
    public void opensOnTheMeetingTabAndRenamesTheUser() throws Exception {
        MyMeetingActivity meeting = openMeeting();
        assertTrue(meeting.findViewById(R.id.btnTabMeeting).isSelected());
        for (int id : new int[] {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five}) {
            assertEquals(View.GONE, meeting.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.allMeeting).getVisibility());
        InMeetingService inMeeting = ZoomSDK.getInstance().getInMeetingService();
        long userId = inMeeting.getMyUserInfo().getUserId();
        assertTrue(inMeeting.getMyUserInfo().getUserName()
                .equalsIgnoreCase("TSL_demo_AM1_" + meeting.encodeUserId(userId)));
    }

    @Test
    public void channelsPinTheBackendsUserAndHighlightTheirButton() throws Exception {
        MyMeetingActivity meeting = openMeeting();
        button(meeting, R.id.three).performClick();
        waitFor(() -> meeting.findViewById(R.id.three).isEnabled());
        assertEquals(16778243L, pinned());
        assertStreamImages(meeting, R.drawable.stream_one, R.drawable.stream_two, R.drawable.stream_three_selected,
                R.drawable.stream_four, R.drawable.all_stream);

        press(meeting, KeyEvent.KEYCODE_2);
        assertTrue(meeting.findViewById(R.id.two).isEnabled());
        backToStream();
        press(meeting, KeyEvent.KEYCODE_2);
        waitFor(() -> pinned() == 16778242L && meeting.findViewById(R.id.two).isEnabled());
        assertEquals(R.drawable.stream_two_selected, imageOf(button(meeting, R.id.two)));

        backend.data.remove("channel.4");
        button(meeting, R.id.four).performClick();
        assertFalse(meeting.findViewById(R.id.four).isEnabled());
        waitFor(() -> meeting.findViewById(R.id.four).isEnabled());
        assertEquals(16778242L, pinned());

        BaseURL.setChannelURL(BaseURL.getChannelURL().replace("channel", "missing"));
        button(meeting, R.id.five).performClick();
        waitFor(() -> meeting.findViewById(R.id.five).isEnabled());
        assertEquals(16778242L, pinned());
    }

    @Test
    public void allStreamsHighlightsItsButton() throws Exception {
        MyMeetingActivity meeting = openMeeting();
        button(meeting, R.id.three).performClick();
        waitFor(() -> meeting.findViewById(R.id.three).isEnabled());
        button(meeting, R.id.allMeeting).performClick();
        assertStreamImages(meeting, R.drawable.stream_one, R.drawable.stream_two, R.drawable.stream_three,
                R.drawable.stream_four, R.drawable.all_stream_selected);

        button(meeting, R.id.one).performClick();
        waitFor(() -> meeting.findViewById(R.id.one).isEnabled());
        backToStream();
        press(meeting, KeyEvent.KEYCODE_0);
        assertStreamImages(meeting, R.drawable.stream_one, R.drawable.stream_two, R.drawable.stream_three,
                R.drawable.stream_four, R.drawable.all_stream_selected);
    }

    @Test
    public void audioButtonAndKey8ToggleAudio() throws Exception {
        main = signedIn();
        meetingController = Robolectric.buildActivity(MyMeetingActivity.class, tapStream(main, 0)).create();
        MyMeetingActivity meeting = meetingController.get();
        meetingController.start().resume();
        assertFalse(meeting.findViewById(R.id.btnAudio).isEnabled());
        waitFor(meeting::isMeetingConnected);
        assertTrue(meeting.findViewById(R.id.btnAudio).isEnabled());

        button(meeting, R.id.btnAudio).performClick();
        assertTrue(meeting.isAudioConnected());
        assertEquals(R.drawable.audio_enabled, imageOf(button(meeting, R.id.btnAudio)));
        press(meeting, KeyEvent.KEYCODE_8);
        assertFalse(meeting.isAudioConnected());
        assertEquals(R.drawable.audio_disabled, imageOf(button(meeting, R.id.btnAudio)));
    }

    @Test
    public void leaveShowsTheDialogAndReturnsToPage2() throws Exception {
        MyMeetingActivity meeting = openMeeting();
        meeting.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        press(meeting, KeyEvent.KEYCODE_9);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        meeting.findViewById(R.id.btnLeaveZoomMeeting).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meeting.isFinishing());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewTabPage2).getVisibility());

        meetingController.pause().stop().destroy();
        List<?> listeners = ReflectionHelpers.getField(ZoomSDK.getInstance().getMeetingService(), "listeners");
        List<?> inMeetingListeners = ReflectionHelpers.getField(ZoomSDK.getInstance().getInMeetingService(), "listeners");
        assertFalse(listeners.contains(meeting) || inMeetingListeners.contains(meeting));
    }

    @Test
    public void tabsHandControlBackToMainActivity() throws Exception {
        MyMeetingActivity meeting = openMeeting();
        int[][] buttonsAndTabs = {
            {R.id.btnTabWelcome, MainActivity.TAB_WELCOME},
            {R.id.btnTabPage2, MainActivity.TAB_PAGE_2},
            {R.id.changePass, MainActivity.TAB_PAGE_2},
        };
        for (int[] buttonAndTab : buttonsAndTabs) {
            meeting.findViewById(buttonAndTab[0]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(MainActivity.ACTION_RETURN_FROM_MEETING, intent.getAction());
            assertEquals(buttonAndTab[1], intent.getIntExtra(MainActivity.EXTRA_TAB_ID, 0));
        }
    }
}
