/*
 * Runs a request check as a three-argument suspend lambda: invoke binds the request to a fresh
 * instance and runs its body at once, and the body looks up ValidationKeys.KEY in the request's
 * attributes.
 */
package app.io;

import content.BodyContent;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import helpers.RuntimeHelpers;
import requests.RequestDraft;
import kotlin.coroutines.Continuation;

public final class RequestValidationLambda extends SuspendLambda implements Function3 {
    public RequestDraft call;

    public RequestValidationLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RequestDraft request = (RequestDraft) obj;
        BodyContent requestBody = (BodyContent) obj2;
        Continuation continuation = (Continuation) obj3;
        // A new instance per call keeps the bound request off this shared instance; the body
        // argument is only cast, never used.
        RequestValidationLambda requestValidationLambda = new RequestValidationLambda(3, continuation);
        requestValidationLambda.call = request;
        requestValidationLambda.invokeSuspend(Unit.INSTANCE);
        return null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        RuntimeHelpers.checkResult(result);
        // A request whose attributes hold this key leaves through the exception; any other request
        // gets null.
        if (this.call.attributes.find(ValidationKeys.KEY) != null) {
            throw new ClassCastException();
        }
        return null;
    }
}
