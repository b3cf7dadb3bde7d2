/*
 * Declares one interception step over a request draft, taking a continuation and returning an
 * untyped result.
 */
package app.io;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import requests.RequestDraft;

public interface PluginInterceptor {
	Object intercept(RequestDraft request, ContinuationImpl continuation);
}
