// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

public class InMeetingUserInfo {

    private final long userId;
    private final String userName;

    InMeetingUserInfo(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
