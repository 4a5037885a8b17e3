/*
 * Completes its owner with the result of another future, and takes over the owner's value only
 * while this runnable is still installed there as a placeholder.
 */
package app.future;

import app.async.FutureValue;

/**
 * Sets the owner's value from another future when run.
 */
public final class FutureRunnable implements Runnable {
    public final BaseFuture owner;
    public final FutureValue previous;

    public FutureRunnable(DefaultFuture owner, FutureValue previous) {
        this.owner = owner;
        this.previous = previous;
    }

    @Override
    public final void run() {
        // If the owner's field no longer holds this runnable, another path has replaced it, and
        // nothing is done.
        if (owner._future != this) {
            // already changed
            return;
        }
        Object valueToSet = BaseFuture.getFutureValue(previous);
        // The compare-and-set expects this runnable, so if a racing path replaced it after the
        // check, only that path completes the owner.
        if (BaseFuture.HELPER.casValue(owner, this, valueToSet)) {
            BaseFuture.complete(owner);
        }
    }
}
