package app.io;

import coroutines.ContinuationBase;
import requests.RequestDraft;

/**
 * Receives the request draft and the continuation that a suspended run resumes through.
 */
public interface PluginInterceptor {
	Object intercept(RequestDraft request, ContinuationBase continuation);
}
