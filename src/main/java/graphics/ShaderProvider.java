/*
 * Creates an android Shader, given a flag for the active state.
 */
package graphics;

import android.graphics.Shader;

public interface ShaderProvider {
    Shader createShader(boolean active);
}
