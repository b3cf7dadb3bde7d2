/*
 * Adapts DiMacros.t to ScenarioArgumentFunction. apply casts its argument to VastScenario and
 * passes it with the stored DI constructor, so any other argument type throws ClassCastException.
 */
package vast.tracking;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class ScenarioTrackingFunction implements ScenarioArgumentFunction {
    public final DiConstructor diConstructor;

    public ScenarioTrackingFunction(DiConstructor diConstructor) {
        this.diConstructor = diConstructor;
    }

    @Override
    public final Object apply(Object vastScenario) {
        return DiMacros.t(diConstructor, (VastScenario)vastScenario);
    }
}
