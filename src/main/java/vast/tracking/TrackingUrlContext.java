/*
 * Bundles a macro supplier, a date formatter, a URL template and a default value. The supplier and
 * formatter go through Objects.requireNonNull; the two strings are stored unchecked.
 */
package vast.tracking;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.DateFormatUtils;

public final class TrackingUrlContext {

    public final MacroSupplier macroSupplier;
    public final DateFormatUtils dateFormat;
    public final String urlTemplate;
    public final String defaultValue;

    public TrackingUrlContext(MacroSupplier macroSupplier, DateFormatUtils dateFormat, String urlTemplate, String defaultValue) {
        this.macroSupplier = Objects.requireNonNull(macroSupplier);
        this.dateFormat = Objects.requireNonNull(dateFormat);
        this.urlTemplate = urlTemplate;
        this.defaultValue = defaultValue;
    }
}
