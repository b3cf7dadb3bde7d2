package reviewcodes;

import java.util.HashMap;

/**
 * In-app review error codes: their descriptions, and their names as anchors of the error-code page.
 */
public class ReviewErrorCodes {
    public static final HashMap<Integer, String> errorDescriptions = new HashMap<>();
    public static final HashMap<Integer, String> errorAnchors = new HashMap<>();

    static {
        errorDescriptions.put(-1, "The Play Store app is either not installed or not the official version.");
        errorAnchors.put(-1, "PLAY_STORE_NOT_FOUND");
        errorDescriptions.put(-2, "The request is not valid.");
        errorAnchors.put(-2, "INVALID_REQUEST");
        errorDescriptions.put(-100, "Unknown error processing the request.");
        errorAnchors.put(-100, "INTERNAL_ERROR");
    }
}
