// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

/** Only the microphone error type that InMeetingServiceListener reports; the stand-in has no microphone. */
public class InMeetingAudioController {

    public enum MobileRTCMicrophoneError {
        MICROPHONE_ERROR_NONE
    }
}
