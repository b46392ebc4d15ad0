/*
 * Executor that runs each task by posting it to one Handler's queue, so tasks run in posting order
 * on that handler's looper thread.
 */
package buildcompat;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        // A null task throws NullPointerException here, before anything is posted.
        runnable.getClass();
        Handler handler = this.handler;
        // post returns false once the looper is quitting; the Executor contract calls for
        // rejecting the task then instead of dropping it.
        if (!handler.post(runnable)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
