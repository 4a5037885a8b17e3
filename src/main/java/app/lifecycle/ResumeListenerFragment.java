/*
 * Forwards this fragment's onResume to every registered listener.
 */
package app.lifecycle;

import android.app.Fragment;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ResumeListenerFragment extends Fragment {
    public final Object lock = new Object();
    /**
     * The set holds its listeners weakly, so a listener drops out once nothing else references it.
     */
    public final Set<ResumeListener>
            listeners = Collections.newSetFromMap(new WeakHashMap<ResumeListener, Boolean>());

    @Override
    public final void onResume() {
        super.onResume();
        // Code that adds or removes listeners must hold this lock too, or this loop can throw
        // ConcurrentModificationException.
        synchronized (lock) {
            for (ResumeListener listener : listeners) {
                if (listener != null) {
                    listener.onResume();
                }
            }
        }
    }
}
