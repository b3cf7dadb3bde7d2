/*
 * Declares no members of its own beyond NullableArgumentFunction; ScenarioTrackingFunction
 * implements it.
 */
package vast.tracking;

import com.smaato.sdk.video.vast.tracking.macro.NullableArgumentFunction;

public interface ScenarioArgumentFunction extends NullableArgumentFunction {
}
