/*
 * Groups the data collector, the request info provider and the SDK configuration that
 * request-related macros read. All three constructor arguments go through Objects.requireNonNull,
 * so each field is set from a checked value.
 */
package vast.tracking;

import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.ad.RequestInfoProvider;
import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.util.Objects;

public final class RequestContext {

    public final DataCollector collector;
    public final RequestInfoProvider requestInfoProvider;
    public final SdkConfiguration configuration;

    public RequestContext(DataCollector collector, RequestInfoProvider requestInfoProvider, SdkConfiguration configuration) {
        this.collector = Objects.requireNonNull(collector);
        this.requestInfoProvider = Objects.requireNonNull(requestInfoProvider);
        this.configuration = Objects.requireNonNull(configuration);
    }
}
