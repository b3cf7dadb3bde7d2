/*
 * Static helpers: one builds a NullableFunctionImpl with argument 2, the other returns its
 * argument unchanged.
 */
package functional;

import com.smaato.sdk.core.util.fi.NullableFunction;

import support.NullableFunctionImpl;

public abstract class Functions {

    public static NullableFunction createFunction() {
        return new NullableFunctionImpl(2);
    }

    public static Object identity(Object t) {
        return t;
    }
}
