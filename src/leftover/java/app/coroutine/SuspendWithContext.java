/*
 * Like the context-free variant, invokeSuspend runs the resumed result through
 * Helpers.throwOnFailure and returns it as is, but the constructor also forwards an explicit
 * CoroutineContext to the superclass.
 */
package app.coroutine;

import app.util.Helpers;

import coroutines.RestrictedWithContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class SuspendWithContext extends RestrictedWithContext {
    @Override
    public final Object invokeSuspend(Object obj) {
        Helpers.throwOnFailure(obj);
        return obj;
    }

    public SuspendWithContext(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }

}
