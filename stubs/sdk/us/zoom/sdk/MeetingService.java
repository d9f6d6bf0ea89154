// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins and leaves meetings. Joining starts the app's meeting screen, the activity in its
 * manifest that extends MeetingActivity; once that screen is created the meeting connects.
 * Status changes reach the listeners on the main thread.
 */
public class MeetingService {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MeetingServiceListener> listeners = new ArrayList<MeetingServiceListener>();
    private final InMeetingService inMeetingService;
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    private JoinMeetingParams joinedParams;
    private MeetingActivity meetingActivity;

    MeetingService(InMeetingService inMeetingService) {
        this.inMeetingService = inMeetingService;
    }

    public void addListener(MeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return status;
    }

    /** The parameters of the meeting last joined. */
    public JoinMeetingParams getJoinedMeetingParams() {
        return joinedParams;
    }

    /**
     * The options and the password are ignored in this stub, and any meeting number that is not
     * empty is joined, whereas the real SDK checks the password and applies the options to its
     * meeting screen.
     */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        Class<?> activityClass = findMeetingActivity(context);
        if (activityClass == null || params.meetingNo == null || params.meetingNo.isEmpty()) {
            return ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS;
        }
        joinedParams = params;
        inMeetingService.join(params.displayName);
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        context.startActivity(new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return ZoomError.ZOOM_ERROR_SUCCESS;
    }

    public boolean returnToMeeting(Context context) {
        if (meetingActivity == null) {
            return false;
        }
        context.startActivity(new Intent(context, meetingActivity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        return true;
    }

    /**
     * endMeeting is ignored here, so leaving never ends the meeting for others, unlike the real
     * SDK, where a host passing true ends it for everyone.
     */
    public void leaveCurrentMeeting(boolean endMeeting) {
        MeetingActivity activity = meetingActivity;
        meetingActivity = null;
        inMeetingService.leave();
        setStatus(MeetingStatus.MEETING_STATUS_IDLE);
        if (activity != null) {
            activity.finish();
        }
    }

    void onMeetingActivityCreated(final MeetingActivity activity) {
        meetingActivity = activity;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (status == MeetingStatus.MEETING_STATUS_CONNECTING && meetingActivity == activity) {
                    setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
                    inMeetingService.connected();
                    activity.onMeetingConnected();
                }
            }
        });
    }

    private void setStatus(final MeetingStatus newStatus) {
        status = newStatus;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MeetingServiceListener listener : new ArrayList<MeetingServiceListener>(listeners)) {
                    listener.onMeetingStatusChanged(newStatus, ZoomError.ZOOM_ERROR_SUCCESS, 0);
                }
            }
        });
    }

    private static Class<?> findMeetingActivity(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities) {
                Class<?> cls = Class.forName(info.name);
                if (MeetingActivity.class.isAssignableFrom(cls)) {
                    return cls;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
        return null;
    }
}
