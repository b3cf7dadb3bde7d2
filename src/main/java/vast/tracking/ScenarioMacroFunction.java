/*
 * Adapts DiMacros.i to ScenarioFunction. apply casts its argument to VastScenario and passes it
 * with the stored DI constructor, so any other type throws ClassCastException.
 */
package vast.tracking;

import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class ScenarioMacroFunction implements ScenarioFunction {
    public final DiConstructor diConstructor;

    public ScenarioMacroFunction(DiConstructor diConstructor) {
        this.diConstructor = diConstructor;
    }

    @Override
    public final Object apply(Object vastScenario) {
        return DiMacros.i(diConstructor, (VastScenario)vastScenario);
    }
}
