// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The meeting that this device is in. The stand-in holds no other participants: its user list is
 * the joining user alone, who gets a new user id on each join.
 */
public class InMeetingService {

    private static long nextUserId = 16778240;

    private final List<InMeetingServiceListener> listeners = new ArrayList<InMeetingServiceListener>();
    private final InMeetingVideoController videoController = new InMeetingVideoController();
    private InMeetingUserInfo myUserInfo;

    public void addListener(InMeetingServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(InMeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public InMeetingUserInfo getMyUserInfo() {
        return myUserInfo;
    }

    /**
     * Only the joining user can be renamed here, and any other id gives false, whereas the real
     * SDK lets a host rename other participants.
     */
    public boolean changeName(String name, long userId) {
        if (myUserInfo == null || myUserInfo.getUserId() != userId) {
            return false;
        }
        myUserInfo = new InMeetingUserInfo(userId, name);
        return true;
    }

    /** The users in the meeting, or null when in none. */
    public InMeetingUserList getInMeetingUserList() {
        return myUserInfo == null ? null : new InMeetingUserList(Collections.singletonList(myUserInfo));
    }

    public InMeetingVideoController getInMeetingVideoController() {
        return videoController;
    }

    /** The stand-in joins plain meetings only. */
    public boolean isWebinarMeeting() {
        return false;
    }

    /** Nobody hosts the stand-in's meetings, so a raised hand goes unseen. */
    public boolean raiseMyHand() {
        return myUserInfo != null;
    }

    void join(String displayName) {
        myUserInfo = new InMeetingUserInfo(nextUserId++, displayName);
    }

    void connected() {
        for (InMeetingServiceListener listener : new ArrayList<InMeetingServiceListener>(listeners)) {
            listener.onMeetingUserJoin(Collections.singletonList(myUserInfo.getUserId()));
        }
    }

    void leave() {
        myUserInfo = null;
        videoController.pinVideo(false, 0);
        for (InMeetingServiceListener listener : new ArrayList<InMeetingServiceListener>(listeners)) {
            listener.onMeetingLeaveComplete(0);
        }
    }
}
