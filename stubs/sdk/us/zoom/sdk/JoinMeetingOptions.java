// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

/** How the meeting screen should look; the stand-in draws no meeting UI of its own. */
public class JoinMeetingOptions {
    public boolean no_driving_mode;
    public boolean no_titlebar;
    public boolean no_bottom_toolbar;
    public boolean no_invite;
    public boolean no_meeting_error_message;
    public boolean no_webinar_register_dialog;
}
