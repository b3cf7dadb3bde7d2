package app.io;

import content.BodyContent;
import core.UnitValue;
import coroutines.SuspendLambdaBase;
import functions.Lambda3;
import helpers.RuntimeHelpers;
import requests.RequestDraft;
import suspend.ContinuationHandle;

public final class RequestValidationLambda extends SuspendLambdaBase implements Lambda3 {
    public RequestDraft call;

    public RequestValidationLambda(int arity, ContinuationHandle continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RequestDraft request = (RequestDraft) obj;
        BodyContent requestBody = (BodyContent) obj2;
        ContinuationHandle continuation = (ContinuationHandle) obj3;
        // Each call runs on a new instance that holds just this request, so calls never share the
        // call field. The check runs at once, and the result is null.
        RequestValidationLambda requestValidationLambda = new RequestValidationLambda(3, continuation);
        requestValidationLambda.call = request;
        requestValidationLambda.invokeSuspend(UnitValue.INSTANCE);
        return null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        RuntimeHelpers.checkResult(result);
        // A request that carries the ValidationKeys.KEY attribute fails with ClassCastException. A
        // request without it passes and yields null.
        if (this.call.attributes.find(ValidationKeys.KEY) != null) {
            throw new ClassCastException();
        }
        return null;
    }
}
