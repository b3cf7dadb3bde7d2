/*
 * Pairs a date formatter with a RandomUtils instance. Both go through Objects.requireNonNull when
 * the context is built.
 */
package vast.tracking;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.utils.DateFormatUtils;
import com.smaato.sdk.video.utils.RandomUtils;

public final class RandomDateContext {

    public final DateFormatUtils dateFormat;
    public final RandomUtils random;

    public RandomDateContext(DateFormatUtils dateFormat, RandomUtils random) {
        this.dateFormat = Objects.requireNonNull(dateFormat);
        this.random = Objects.requireNonNull(random);
    }
}
