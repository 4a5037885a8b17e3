/*
 * Packs three captured objects and a selector into one Function1, so a single class can serve as
 * several callbacks. invoke passes the captured objects plus its input to the static helper that
 * the selector picks, and returns that helper's result.
 */
package app.compose.adapters;

import androidx.compose.ui.graphics.painter.Painter;

import coil3.compose.AsyncImagePainter;
import coil3.compose.internal.UtilsKt;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.tasks.TasksKt;

/** Function1 whose selector picks which three-argument callback handles the input. */
public final class DispatchFunction1 implements Function1 {
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchFunction1(Object first, Object second, Object third, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object o) {
        int selector = this.selector;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Selector 0 expects three Function1 objects and an image painter state, and 1 expects
        // three Painters and that state. Any other value expects a cancellation token source, a
        // Deferred and a task completion source, with a Throwable input; wrong types throw
        // ClassCastException.
        switch (selector) {
            case 0:
                return UtilsKt.c((Function1) first, (Function1) second, (Function1) third, (AsyncImagePainter.State) o);
            case 1:
                return UtilsKt.b((Painter) first, (Painter) second, (Painter) third, (AsyncImagePainter.State) o);
            default:
                return TasksKt.c((CancellationTokenSource) first, (Deferred) second, (TaskCompletionSource) third, (Throwable) o);
        }
    }
}
