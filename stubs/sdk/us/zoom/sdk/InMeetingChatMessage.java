// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

/** A chat message; the stand-in sends no chat, so it has nothing to read. */
public class InMeetingChatMessage {
}
