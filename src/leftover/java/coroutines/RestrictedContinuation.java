/*
 * Base for continuations whose context is always EmptyCoroutineContext; the constructor rejects a
 * completion carrying any other context, so restricted suspension never runs with dispatchers or
 * other context elements.
 */
package coroutines;

import coroutinebase.Continuation;
import coroutinebase.CoroutineContext;
import coroutinebase.EmptyCoroutineContext;

public abstract class RestrictedContinuation extends ContinuationImpl {
    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public RestrictedContinuation(Continuation continuation) {
        super(continuation);
        // A null completion skips the check.
        if (continuation != null) {
            boolean hasEmptyContext = continuation.getContext() == EmptyCoroutineContext.INSTANCE;
            if (!hasEmptyContext) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        }
    }
}
