/*
 * Stand-in for Google Play services' Continuation: the next step, given the finished task.
 */
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
