package reviewcodes;

import java.util.HashMap;

/**
 * In-app review error codes: their descriptions, and their names as anchors of the error-code page.
 */
public class ReviewErrorCodes {
    public static final HashMap<Integer, String> errorNames = new HashMap<>();
    public static final HashMap<Integer, String> errorAnchors = new HashMap<>();

    static {
        errorNames.put(-1, "The Play Store app is either not installed or not the official version.");
        errorAnchors.put(-1, "PLAY_STORE_NOT_FOUND");
        errorNames.put(-2, "The request is not valid.");
        errorAnchors.put(-2, "INVALID_REQUEST");
        errorNames.put(-100, "Unknown error processing the request.");
        errorAnchors.put(-100, "INTERNAL_ERROR");
    }
}
