// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

/** The stand-in shows no join/leave tips and no video tiles, so these settings change nothing. */
public class MeetingSettingsHelper {

    public void setNoUserJoinOrLeaveTipEnabled(boolean enabled) {
    }

    public void setHideNoVideoUsersEnabled(boolean enabled) {
    }
}
