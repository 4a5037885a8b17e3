/*
 * Routes the activity's context-available callback to the inject method of the matching activity
 * base class. The base class is chosen by an integer code fixed at construction.
 */
package com.cs.bd.bdMediation.feature;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.cs.bd.bdMediation.core.base.BaseActivity;
import com.cs.bd.bdMediation.feature.subscribe.SubscribeActivityBase;

public final class ActivityInjectListener implements OnContextAvailableListener {

    // 0 injects a MainActivityBase, any other value a SubscribeActivityBase
    public final int listenerType;
    /**
     * The activity whose inject is called; its actual base class must match listenerType.
     */
    public final BaseActivity activity;

    public ActivityInjectListener(BaseActivity activity, int listenerType) {
        this.listenerType = listenerType;
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // A code that doesn't match the activity's real base class fails with ClassCastException
        // when the context arrives, not at construction.
        switch (listenerType) {
            case 0 -> {
                ((MainActivityBase) activity).inject();
            }
            default -> {
                ((SubscribeActivityBase) activity).inject();
            }
        }
    }
}
