/*
 * Performs the atomic field updates that BaseFuture and its Waiter and Listener nodes need, each
 * through one of the five field updaters given to the constructor. Node links and thread bindings
 * are written with lazySet, an ordered write without a full fence. The waiters, listeners and
 * value fields change only by compare-and-set, so when several threads race on the same future,
 * only one of them can install each change.
 */
package app.future;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.background.tasks.BaseStrategy;

/**
 * {@code AtomicUpdaterHelper} is an implementation of {@link BaseStrategy} based on
 * {@link AtomicReferenceFieldUpdater}.
 */

public final class AtomicUpdaterHelper extends BaseStrategy {

    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public AtomicUpdaterHelper(
            AtomicReferenceFieldUpdater threadUpdater,
            AtomicReferenceFieldUpdater nextUpdater,
            AtomicReferenceFieldUpdater waitersUpdater,
            AtomicReferenceFieldUpdater listenersUpdater,
            AtomicReferenceFieldUpdater valueUpdater) {
        super((Object) null);
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void setNext(Waiter node, Waiter next) {
        // This write carries no full fence, so other threads may see the new link only after a
        // later volatile write or compare-and-set by this thread.
        nextUpdater.lazySet(node, next);
    }

    @Override
    public final void bindThread(Waiter node, Thread thread) {
        threadUpdater.lazySet(node, thread);
    }

    @Override
    public final boolean casListeners(BaseFuture future, Listener expect, Listener update) {
        do {
            // Retries while the field still holds expect, so false means another value was seen.
            // For example, with expect A and the field already changed to B, the loop reads B and
            // returns false.
            if (listenersUpdater.compareAndSet(future, expect, update)) {
                return true;
            }
        } while (listenersUpdater.get(future) == expect);
        return false;
    }

    @Override
    public final boolean casValue(BaseFuture future, Object expect, Object update) {
        do {
            // Uses the same retry rule as casListeners, applied to the future's value field.
            if (valueUpdater.compareAndSet(future, expect, update)) {
                return true;
            }
        } while (valueUpdater.get(future) == expect);
        return false;
    }

    @Override
    public final boolean casWaiters(BaseFuture future, Waiter expect, Waiter update) {
        do {
            // Uses the same retry rule as casListeners, applied to the waiters list head.
            if (waitersUpdater.compareAndSet(future, expect, update)) {
                return true;
            }
        } while (waitersUpdater.get(future) == expect);
        return false;
    }

}
