/*
 * Exposes one shared immutable empty string list as a constant to every implementing class.
 */
package app.data;

import java.util.Collections;
import java.util.List;

public interface DefaultLists {
    List<String> emptyList = Collections.emptyList();
}
