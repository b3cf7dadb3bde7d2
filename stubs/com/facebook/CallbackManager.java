/*
 * Stand-in for the Facebook SDK's callback manager: the login and share flows register a handler
 * for their request code, and the activity's results are handed to the handler of their code.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    /** Hands the result to the flow registered for its request code; false when none is. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** What a flow does with the result of the activity it started. */
    interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    /** Registers the handler of a flow's request code. */
    void registerHandler(int requestCode, ResultHandler handler);

    final class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultHandler> handlers = new HashMap<>();

                @Override
                public synchronized boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultHandler handler = handlers.get(requestCode);
                    if (handler == null) {
                        return false;
                    }
                    handler.onResult(resultCode, data);
                    return true;
                }

                @Override
                public synchronized void registerHandler(int requestCode, ResultHandler handler) {
                    handlers.put(requestCode, handler);
                }
            };
        }
    }
}
