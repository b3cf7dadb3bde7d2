/*
 * Wraps one DataCollector, passing it through Objects.requireNonNull when the holder is built.
 */
package vast.tracking;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.util.Objects;

public final class DataCollectorHolder {
    public final DataCollector dataCollector;

    public DataCollectorHolder(DataCollector dataCollector) {
        this.dataCollector = Objects.requireNonNull(dataCollector);
    }
}
