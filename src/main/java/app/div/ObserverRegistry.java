package app.div;

import com.yandex.div.core.downloader.PersistentDivDataObserver;

public abstract class ObserverRegistry {
    /**
     * Does nothing. The observer is neither stored nor called.
     */
    public static void registerObserver(PersistentDivDataObserver observer) {
    }
}
