/*
 * Packs one captured target and a selector into a single Function1; invoke passes the target and
 * its input to the static helper that the selector picks, and returns that helper's result.
 */
package app.compose.adapters;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import coil3.compose.internal.UtilsKt;
import coil3.disk.DiskLruCache;

import com.google.android.gms.tasks.CancellationTokenSource;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.future.FutureKt;
import kotlinx.coroutines.internal.ExceptionsConstructorKt;
import kotlinx.coroutines.tasks.TasksKt;

/** Function1 whose selector picks which single-target callback handles the input. */
public final class ErrorDispatchFunction1 implements Function1 {
    public final int selector;
    public final Object target;

    public ErrorDispatchFunction1(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        int selector = this.selector;
        Object target = this.target;
        // Selector 0 takes a String target with a semantics receiver, 1 a disk cache with an
        // IOException, 2 a CompletableFuture with a Throwable, and 3 a Function1 with a Throwable;
        // every other selector takes a cancellation token source with a Throwable.
        switch (selector) {
            case 0:
                return UtilsKt.a((String) target, (SemanticsPropertyReceiver) o);
            case 1:
                return DiskLruCache.a((DiskLruCache) target, (IOException) o);
            case 2:
                return FutureKt.b((CompletableFuture) target, (Throwable) o);
            case 3:
                return ExceptionsConstructorKt.a((Function1) target, (Throwable) o);
            default:
                return TasksKt.b((CancellationTokenSource) target, (Throwable) o);
        }
    }
}
