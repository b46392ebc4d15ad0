/*
 * Background thread that loops: it takes the shared AsyncTimeout lock, asks TimeoutQueue for the
 * next timeout, and fires that timeout after releasing the lock. An InterruptedException is
 * swallowed, and the loop retries.
 */
package app.io;

import java.util.concurrent.locks.Lock;

public final class Watchdog extends Thread {
    @Override
    public final void run() {
        while (true) {
            try {
                AsyncTimeout.Companion companion = AsyncTimeout.Companion;
                companion.getClass();
                Lock lock = AsyncTimeout.getLock();
                lock.lock();
                AsyncTimeout timedOut;
                try {
                    timedOut = TimeoutQueue.next();
                    // If the head node itself comes back, the thread ends, after clearing head
                    // while still holding the lock.
                    if (timedOut == AsyncTimeout.getHead()) {
                        AsyncTimeout.setHead(null);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
                // timedOut runs outside the lock, so slow work such as closing a socket does not
                // hold it. A null result just loops again.
                if (timedOut != null) {
                    timedOut.timedOut();
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    public Watchdog(String name) {
        super(name);
    }

}
