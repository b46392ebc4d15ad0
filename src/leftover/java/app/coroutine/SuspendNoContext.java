/*
 * Continuation step that passes the resumed result to Helpers.throwOnFailure and, if that returns,
 * hands the same object back unchanged.
 */
package app.coroutine;

import app.util.Helpers;

import coroutines.RestrictedContinuation;

import kotlin.coroutines.Continuation;

public final class SuspendNoContext extends RestrictedContinuation {
    @Override
    public final Object invokeSuspend(Object obj) {
        Helpers.throwOnFailure(obj);
        return obj;
    }

    public SuspendNoContext(Continuation continuation) {
        super(continuation);
    }

}
