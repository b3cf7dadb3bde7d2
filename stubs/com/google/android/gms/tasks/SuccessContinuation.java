/*
 * Stand-in for Google Play services' SuccessContinuation: the next step, given the result of a successful task.
 */
package com.google.android.gms.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
