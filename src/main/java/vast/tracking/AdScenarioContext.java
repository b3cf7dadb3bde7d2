/*
 * Groups a date formatter, a VAST scenario and a universal ad id. Only the formatter goes through
 * Objects.requireNonNull; scenario and adId are stored as given.
 */
package vast.tracking;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.DateFormatUtils;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.model.VastScenario;

public final class AdScenarioContext {

    public final DateFormatUtils dateFormat;
    public final VastScenario scenario;
    public final UniversalAdId adId;

    public AdScenarioContext(DateFormatUtils dateFormat, VastScenario scenario, UniversalAdId adId) {
        this.dateFormat = Objects.requireNonNull(dateFormat);
        this.scenario = scenario;
        this.adId = adId;
    }
}
