/*
 * Click handler whose behaviour depends on kind: kind 0 keeps a ToolbarDecor plus an
 * ActionMenuItem built from its toolbar's context and title, while kind 1 keeps a context and an
 * intent and starts that activity when clicked.
 */
package app.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;

import menu.ActionMenuItem;

public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object first, second;

    public ClickActionListener(ToolbarDecor self) {
        this.kind = 0;
        this.second = self;
        this.first = new ActionMenuItem(self.toolbar.getContext(), self.title);

    }
    public ClickActionListener(Context context, Intent intent) {
        this.kind = 1;
        this.first = context;
        this.second = intent;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                Window.Callback callback = ((ToolbarDecor) second).windowCallback;
                return;
            default:
            // Every kind other than 0 takes this path. A missing target activity is only logged,
            // so a click never throws ActivityNotFoundException.
            try {
                Intent intent = (Intent) second;
                Context context = (Context) first;
                context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e2);
            }
        }
    }
}
