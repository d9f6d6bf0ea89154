package us.zoom.tkgame;

/**
 * The backend addresses that the portal hands out: the init URL that every request posts to and
 * the channel URL that the meeting screen appends "/N" to.
 */
public class BaseURL {

    private static String url;
    private static String channelURL;

    public static String getURL() {
        return url;
    }

    public static void setURL(String url) {
        BaseURL.url = url;
    }

    public static String getChannelURL() {
        return channelURL;
    }

    public static void setChannelURL(String channelURL) {
        BaseURL.channelURL = channelURL;
    }
}
