/*
 * Builds three observable values from a session configuration, registers them with a scope and
 * subscribes itself to each. Calls to its notifyListeners are forwarded to every listener added
 * through addListener. onListsChanged does nothing, so list-change callbacks are ignored.
 */
package session;

import config.SessionConfig;
import java.util.ArrayList;
import java.util.List;
import observable.ChangeListener;
import observable.Observable;
import observable.ObservableValue;
import scope.Scope;

public final class ObservingController implements Controller, ChangeListener {
    /**
     * Duplicates are allowed, so a listener added twice is notified twice.
     */
    public final ArrayList listeners = new ArrayList();
    public final boolean enabled;
    public final int interval;
    public final ObservableValue primary;
    public final ObservableValue secondary;
    public final ObservableValue tertiary;

    // Registers the three observables with the scope and subscribes to their changes.
    public ObservingController(Scope scope, SessionConfig config) {
        SessionConfig config2 = config;
        // Throws NullPointerException when config is null, before any field is read.
        config2.getClass();
        this.enabled = config2.enabled;
        this.interval = config2.interval;
        Observable observable = config2.primary.createObservable();
        // If a created observable is not an ObservableValue, the cast throws before the scope
        // registers anything.
        ObservableValue primary2 = (ObservableValue) observable;
        this.primary = primary2;
        Observable observable2 = config2.secondary.createObservable();
        ObservableValue secondary2 = (ObservableValue) observable2;
        this.secondary = secondary2;
        Observable observable3 = config2.tertiary.createObservable();
        ObservableValue tertiary2 = (ObservableValue) observable3;
        this.tertiary = tertiary2;
        Scope scope2 = scope;
        scope2.addObservable(observable);
        scope2.addObservable(observable2);
        scope2.addObservable(observable3);
        observable.addChangeListener(this);
        observable2.addChangeListener(this);
        observable3.addChangeListener(this);
    }

    public final void addListener(ChangeListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public final void notifyListeners() {
        int idx = 0;
        // The size is re-read on each pass, so a listener added during notification is also called
        // in the same pass.
        while (idx < this.listeners.size()) {
            ((ChangeListener) this.listeners.get(idx)).notifyListeners();
            idx++;
        }
    }

    @Override
    public final void onListsChanged(List list, List list2) {
    }
}
