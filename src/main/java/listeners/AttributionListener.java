package listeners;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;

import utils.AdLogger;

/** Logs the Adjust attribution of the install; kind is the number PlatformInit gives it. */
public class AttributionListener implements OnAttributionChangedListener {
    private final int kind;

    public AttributionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution attribution) {
        AdLogger.log("Adjust:attribution (" + kind + ") " + attribution.network + " " + attribution.campaign);
    }
}
