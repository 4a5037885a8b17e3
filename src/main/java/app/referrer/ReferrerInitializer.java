/*
 * Keeps one instance per process through double-checked locking in initialize, and the constructor
 * does all the work. It stops when the process name differs from the package name, or when private
 * preferences already hold informed as true. Otherwise it runs a task inline on the main thread,
 * or posts it to the upload scheduler's handler.
 */
package app.referrer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.b_2;

import ads.identifier.RuntimeUtils;

import app.background.tasks.TaskRunnable;
import app.widget.UploadScheduler;

/**
 * Starts install referrer handling once, and only in the main process.
 */
public final class  ReferrerInitializer {

    public final Context context;

    /**
     * volatile makes the unlocked first check see only a fully constructed instance.
     */
    public static volatile ReferrerInitializer instance;

    public static Boolean mainProcessFlag;

    public static void initialize(Context context) {
        // The instance is stored even when the constructor returns early, so later calls never
        // retry.
        if (instance == null) {
            synchronized (ReferrerInitializer.class) {
                if (instance == null) {
                    instance = new ReferrerInitializer(context);
                }
            }
        }
    }

    public ReferrerInitializer(Context context) {
        // Keeping the application context avoids holding a shorter-lived context in a static
        // field.
        this.context = context.getApplicationContext();

        if (! this.context.getPackageName().equals(RuntimeUtils.getProcessName(this.context))) {
            b_2.F("buychannelsdk", "[InstallReferrerAPI::init] not effective in non-Main Process!");
            return;
        }

        SharedPreferences sp = this.context.getSharedPreferences("bc_IR_API", Context.MODE_PRIVATE);
        boolean referrerForcedTrigger = sp.getBoolean("informed", false);
        if (referrerForcedTrigger) {
            b_2.k("buychannelsdk", "[InstallReferrerAPI::init] referrer already informed before, ignored!");
            return;
        }

        TaskRunnable task = new TaskRunnable(this, 13);
        // Equal loopers mean the caller is on the main thread, so the task runs synchronously
        // inside the constructor.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            ((Handler) UploadScheduler.getInstance().handler).post(task);
        }
    }
}
