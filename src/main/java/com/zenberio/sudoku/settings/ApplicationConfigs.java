/*
 * Constants shared across the app: intent extra keys, screen names, a log tag, a broadcast action,
 * a debug flag and server endpoints. Interface fields are implicitly public static final, so other
 * classes read them directly without creating an instance.
 */
package com.zenberio.sudoku.settings;

public interface ApplicationConfigs {
    /**
     * GCM Project Number
     */
    public static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Intent's extra name
     */
    public static final String EXTRA_TYPE = "type";
    /**
     * Extra keys only match when the code that puts a value into an Intent and the code that reads
     * it both use the same string.
     */
    public static final String EXTRA_NOTIFICATION_POST_SCORE_LEVEL = "notification_postScore_level";
    public static final String EXTRA_MESSAGE = "message";

    public final static String SCREEN_MAINMENU = "MainMenuPage";
    public final static String SCREEN_GAME = "MainGamePage";

    /**
     * For AdMob
     */
    public final static String INTERSTITIAL_AD_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";

    public static final String TAG = "Sudoku";
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.zenberio.sudoku.DISPLAY_MESSAGE";
    public static final boolean DEBUG = false;

    /**
     * Server's path
     */
    public static final String SERVER_URL = "http://game-server.example/sudoku_gcm_server_files/";

    /**
     * API Settings :
     */
    static final String API_UNREGISTER = "unregister.php";
    /**
     * These hold only a script name without SERVER_URL, unlike the URL_ constants below. The
     * missing public modifier changes nothing, because interface fields are public anyway.
     */
    static final String API_UPDATE_GCM_ID = "update_gcm_id.php";
    static final String API_UPDATE_NAME = "update_name.php";
    /**
     * URL to API-Register
     */
    public static final String URL_API_REGISTER = SERVER_URL + "register.php";

    /**
     * Both parts are constants, so the concatenation is folded into a single compile-time string.
     */
    public static final String URL_POST_SCORE = SERVER_URL + "post_new_score.php";
}
