/*
 * Groups the GDPR data source, a data collector and the COPPA supplier for shared use. Each of the
 * three goes through Objects.requireNonNull in the constructor.
 */
package vast.tracking;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.gdpr.SomaGdprDataSource;
import com.smaato.sdk.core.util.Objects;

public final class GdprContext {
    public final SomaGdprDataSource gdprSource;
    public final DataCollector dataCollector;
    public final CoppaSupplier coppaSupplier;

    public GdprContext(SomaGdprDataSource gdprSource, DataCollector dataCollector, CoppaSupplier coppaSupplier) {
        this.gdprSource = Objects.requireNonNull(gdprSource);
        this.dataCollector = Objects.requireNonNull(dataCollector);
        this.coppaSupplier = Objects.requireNonNull(coppaSupplier);
    }
}
