// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the app's meeting screen. Creating it connects the meeting that is being joined; its
 * audio is a connected or disconnected state only, as the stand-in carries no sound.
 */
public abstract class MeetingActivity extends Activity {

    private boolean audioConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAlwaysFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isSensorOrientationEnabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        setContentView(getLayout());
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingService != null) {
            meetingService.onMeetingActivityCreated(this);
        }
    }

    protected abstract int getLayout();

    protected boolean isAlwaysFullScreen() {
        return false;
    }

    protected boolean isSensorOrientationEnabled() {
        return false;
    }

    /** Called once the meeting that opened this screen is connected. */
    protected void onMeetingConnected() {
    }

    /** The stand-in never enters silent mode. */
    public void onSilentModeChanged(boolean inSilentMode) {
    }

    /** The stand-in shows no tips, so there is none to dismiss. */
    public void dismissAllTips() {
    }

    public void dismissTempTips() {
    }

    public void showLeaveDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Leave the meeting?")
                .setPositiveButton("Leave", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public boolean isMeetingConnected() {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        return meetingService != null && meetingService.getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING;
    }

    public boolean isInSilentMode() {
        return false;
    }

    public boolean isAudioConnected() {
        return audioConnected;
    }

    /**
     * Only sets a flag here, while the real SDK connects the device's internet audio.
     */
    public void connectVoIP() {
        audioConnected = isMeetingConnected();
    }

    public void disconnectAudio() {
        audioConnected = false;
    }

    /** There is no sound to mute in the stand-in. */
    public void muteAudio(boolean mute) {
    }
}
