// Stand-in for the meeting SDK (see README.md): the real SDK, a video-meeting host, cannot be had here.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the stand-in. initialize answers on the main thread and, when it succeeds, sets up
 * a fresh meeting service with nobody in a meeting.
 */
public class ZoomSDK {

    private static ZoomSDK instance;

    private boolean initialized;
    private MeetingService meetingService;
    private InMeetingService inMeetingService;
    private MeetingSettingsHelper meetingSettingsHelper;

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /**
     * The context and domain are ignored and any non-empty key and secret succeed here, whereas
     * the real SDK authenticates them with the meeting service before answering.
     */
    public void initialize(Context context, final String appKey, final String appSecret, String domain,
            final ZoomSDKInitializeListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appKey == null || appKey.isEmpty() || appSecret == null || appSecret.isEmpty()) {
                    listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS, 0);
                    return;
                }
                inMeetingService = new InMeetingService();
                meetingService = new MeetingService(inMeetingService);
                meetingSettingsHelper = new MeetingSettingsHelper();
                initialized = true;
                listener.onZoomSDKInitializeResult(ZoomError.ZOOM_ERROR_SUCCESS, 0);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }
}
