package app.tracking.data;

/**
 * Names of the attribution events: the game name plus a suffix, as in analytics.EventNames.
 */
public final class TrackingEvents {
    private static String gameName = "gameName";

    public static void setGameName(String name) {
        gameName = name;
    }

    public static String getSuccessEvent() {
        return gameName + "_af_success";
    }

    public static String getFailEvent() {
        return gameName + "_af_fail";
    }

    public static String getSafeChannelEvent() {
        return gameName + "_af_safechannel";
    }
}
