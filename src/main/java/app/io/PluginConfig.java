/*
 * Holds an insertion-ordered set of names, an insertion-ordered map of values and a charset fixed
 * to CharsetDefaults.DEFAULT.
 */
package app.io;

import charsets.CharsetDefaults;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class PluginConfig {
    public final LinkedHashSet names = new LinkedHashSet();
    public final LinkedHashMap values = new LinkedHashMap();
    public final Charset charset = CharsetDefaults.DEFAULT;
}
