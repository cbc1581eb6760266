package lifestyle.girlshaircuts.fashion.utils;

/**
 * App-wide state: the last push received and whether the rate dialog is still to be offered.
 */
public class Global {
    /**
     * These are plain static fields. They last only as long as the process, so showRateDialog is
     * true again after the app restarts.
     */
    private static int pushType;
    private static String message;
    private static String alert;
    /**
     * The rate dialog is offered until the user taps "Rate now".
     */
    private static boolean showRateDialog = true;

    public static int getPushType() {
        return pushType;
    }

    public static void setPushType(int pushType) {
        Global.pushType = pushType;
    }

    public static void setMessage(String message) {
        Global.message = message;
    }

    public static void setAlert(String alert) {
        Global.alert = alert;
    }

    public static boolean shouldShowRateDialog() {
        return showRateDialog;
    }

    public static void setShowRateDialog(boolean showRateDialog) {
        Global.showRateDialog = showRateDialog;
    }
}
