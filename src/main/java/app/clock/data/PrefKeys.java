package app.clock.data;

/**
 * Keys of the values kept in SettingsStore. FULL_VERSION and the PREMIUM_* keys are also the
 * billing product ids, and NOTIFICATION_ACTION is the broadcast that carries a posted
 * notification to the clock screen.
 */
public class PrefKeys {
    public static final String DEFAULTS_SAVED = "defaultssaved";
    public static final String DISPLAY_ON = "displayon";
    public static final String SCREEN_TIMEOUT = "screentimeout";
    public static final String SHOW_BATTERY = "showbattery";
    public static final String SHOW_DATE = "showdate";
    public static final String CLOCK_STYLE = "clockstyle";
    /**
     * The face the always-on screen opens: 0,1 clock and font faces, 2,3,8 photo faces, 4,5,6,7,9
     * themes.
     */
    public static final String DISPLAY_MODE = "displaymode";
    public static final String SELECTED_POSITION = "selectedposition";
    public static final String IMAGE_URI = "imageuri";
    public static final String SIMPLE_MODE = "simplemode";
    public static final String FONT_DIGITAL = "fontdigital";
    public static final String CLOCK_APPLIED = "clockapplied";

    public static final String ALWAYS_ON = "alwayson";
    public static final String CHARGING_ONLY = "chargingonly";
    public static final String UNPLUGGED_ONLY = "unpluggedonly";
    public static final String SINGLE_TAP_CLOSE = "singletapclose";
    public static final String DOUBLE_TAP_CLOSE = "doubletapclose";
    public static final String SHOW_NOTIFICATIONS = "shownotifications";
    public static final String BRIGHTNESS = "brightness";
    public static final String BRIGHTNESS_THRESHOLD = "brightnessthreshold";

    public static final String FULL_VERSION = "fullversion";
    public static final String REMOVE_ADS = "removeads";
    public static final String PREMIUM_BUNDLE = "premiumbundle";
    public static final String PREMIUM_CLOCK = "premiumclock";
    public static final String PREMIUM_THEME = "premiumtheme";
    public static final String GIRL_DIGITAL = "girldigital";
    public static final String BLACK_DIGITAL = "blackdigital";
    public static final String UNLOCK = "unlock";

    public static final String NOTIFICATION_ACTION = "com.selnotec.NOTIFICATION_POSTED";
}
