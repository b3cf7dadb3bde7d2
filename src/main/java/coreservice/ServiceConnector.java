package coreservice;

import android.os.Handler;
import android.os.Looper;

/**
 * The link to the store's review service. Requests to it are posted to its handler, which runs
 * them in order on the main looper.
 */
public class ServiceConnector {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
