// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

import java.util.List;

public class InMeetingUserList {

    private final List<InMeetingUserInfo> users;

    InMeetingUserList(List<InMeetingUserInfo> users) {
        this.users = users;
    }

    public int getUserCount() {
        return users.size();
    }

    public InMeetingUserInfo getUserInfoByIndex(int index) {
        return users.get(index);
    }
}
