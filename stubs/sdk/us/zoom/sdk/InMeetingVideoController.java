// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

/** Remembers whose video is pinned; the stand-in renders no video. */
public class InMeetingVideoController {

    private long pinnedUserId;

    /**
     * Always reports success here, unlike the real SDK, which returns false when the pin fails.
     */
    public boolean pinVideo(boolean pin, long userId) {
        pinnedUserId = pin ? userId : 0;
        return true;
    }

    /** The user whose video is pinned, 0 for none. */
    public long getPinnedUserId() {
        return pinnedUserId;
    }
}
