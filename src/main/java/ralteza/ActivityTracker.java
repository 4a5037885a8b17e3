/*
 * Tracks Android activity lifecycle in one of two modes, chosen by the constructor used. In mode 0
 * it drives a SessionManager: it counts started activities to detect when the app comes to the
 * foreground or leaves it, reports a return at most once per background period, and queues started
 * and stopped records for tracked activities. In mode 1 every callback is forwarded to the zzdq
 * target through zzdq.zza. The SessionManager state it reads and writes (activityCount,
 * returnReported, savedActivityHash/Name, the static saveActivityOnExit) is shared with that class
 * and is changed only on the callback thread here.
 */
package ralteza;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.identifier.RuntimeUtils;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.zzdc;
import com.google.android.gms.internal.measurement.zzdq;
import model.ActivityEvent;
import util.Logger;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Fixed by the constructor: 0 when built with a SessionManager, 1 when built with a zzdq. Each
     * callback switches on it, and any value other than 0 takes the zzdq path.
     */
    public final int mode;
    /**
     * Either a SessionManager or a zzdq, matching mode. The callbacks cast it without checking, so
     * the two must always agree.
     */
    public final Object target;

    public ActivityTracker(SessionManager manager) {
        this.mode = 0;
        this.target = manager;
    }

    public ActivityTracker(zzdq target) {
        this.mode = 1;
        this.target = target;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        switch (this.mode) {
            case 0:
                return;
            default:
                // The saved state and the activity go with the call, in that order, to the
                // constructor of e0_2.
                zzdq.zza((zzdq) this.target, new e0_2(this, savedInstanceState, activity));
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        switch (this.mode) {
            case 0:
                Logger.info("销毁Activity: " + activity.getLocalClassName());
                return;
            default:
                // Each j0_2 callback passes its own integer: resumed 0, started 1, stopped 2,
                // paused 3, destroyed 4.
                zzdq.zza((zzdq) this.target, new j0_2(this, activity, 4));
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        switch (this.mode) {
            case 0:
                return;
            default:
                zzdq.zza((zzdq) this.target, new j0_2(this, activity, 3));
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        switch (this.mode) {
            case 0:
                return;
            default:
                zzdq.zza((zzdq) this.target, new j0_2(this, activity, 0));
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.mode) {
            case 0:
                return;
            default:
                // The zzdc is created before forwarding and read afterwards, so the forwarded work
                // has an object to hand a result back through.
                zzdc zzdc = new zzdc();
                zzdq.zza((zzdq) this.target, new e0_2(this, activity, zzdc));
                Bundle zza = zzdc.zza(50L);
                // When zzdc.zza(50L) yields null, the outgoing bundle is left as it is. Otherwise
                // its entries are merged in.
                if (zza != null) {
                    bundle.putAll(zza);
                    return;
                }
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                SessionManager sessionManager = (SessionManager) obj;
                // The count is raised only at the end of this method, so 0 here means no other
                // activity was started: the app is coming to the foreground.
                if (sessionManager.activityCount == 0) {
                    Logger.info("进入应用");
                    Logger.info("客户端传入的字段：isPay:false | ---- key: null");
                    Logger.info("进入应用的Activity：" + activity.getLocalClassName());
                }
                GameBackChecker gameBackChecker = sessionManager.backChecker;
                gameBackChecker.inForeground = true;
                // Tracked activities can report a return on any start. Untracked ones (the else
                // branch) need a count of 0 and a match with the activity saved when the app was
                // last left.
                if (SessionManager.isTrackedActivity(activity)) {
                    // returnReported keeps the return from being reported more than once until
                    // onActivityStopped clears it at the next exit.
                    if (!sessionManager.returnReported && sessionManager.isWhitelistEnabled() && SessionManager.isReportingEnabled()) {
                        RuntimeUtils.reportSendEvent(sessionManager.returnReported, true, sessionManager.isWhitelistEnabled(), sessionManager.matchesSavedActivity(activity), sessionManager.savedActivityHash, activity.hashCode());
                        RuntimeUtils.reportWhitelistReturn(sessionManager.savedActivityName, sessionManager.savedActivityHash, true, sessionManager.isWhitelistEnabled());
                        sessionManager.onAppReturned();
                        sessionManager.returnReported = true;
                    } else if (SessionManager.isReportingEnabled()) {
                        RuntimeUtils.reportSkipEvent(SessionManager.isTrackedActivity(activity), sessionManager.isWhitelistEnabled(), sessionManager.returnReported);
                    }
                    // The started record is inserted off the callback thread through
                    // ProviderInsertTask with mode 0.
                    ActivityEvent activityEvent = new ActivityEvent(activity.getClass().getName());
                    activityEvent.started = true;
                    sessionManager.runInBackground(new ProviderInsertTask(sessionManager, activityEvent, 0));
                } else {
                    // Both the whitelist check and the activity check always run here.
                    if ((sessionManager.activityCount == 0 && SessionManager.isReportingEnabled() && !sessionManager.returnReported && (sessionManager.isWhitelistEnabled() & sessionManager.matchesSavedActivity(activity)))) {
                        RuntimeUtils.reportSendEvent(sessionManager.returnReported, false, sessionManager.isWhitelistEnabled(), sessionManager.matchesSavedActivity(activity), sessionManager.savedActivityHash, activity.hashCode());
                        RuntimeUtils.reportWhitelistReturn(sessionManager.savedActivityName, sessionManager.savedActivityHash, false, sessionManager.isWhitelistEnabled());
                        sessionManager.onAppReturned();
                        sessionManager.returnReported = true;
                    } else if (sessionManager.activityCount == 0 && SessionManager.isReportingEnabled()) {
                        RuntimeUtils.reportSkipEvent(SessionManager.isTrackedActivity(activity), sessionManager.isWhitelistEnabled(), sessionManager.returnReported);
                    }
                }
                // State is recorded directly only while reporting is off: 0 for a start here and 1
                // for a stop below.
                if (!SessionManager.isReportingEnabled()) {
                    sessionManager.recordActivityState(activity, 0);
                }
                // Worked count: A starts (0 to 1, logged as entry), B starts (1 to 2), A stops (2
                // to 1), B stops (1 to 0, exit handling runs).
                sessionManager.activityCount++;
                return;
            default:
                zzdq.zza((zzdq) obj, new j0_2(this, activity, 1));
                return;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                SessionManager sessionManager = (SessionManager) obj;
                // The count is lowered first, so the check below sees 0 once the last started
                // activity has stopped.
                sessionManager.activityCount--;
                if (!SessionManager.isReportingEnabled()) {
                    sessionManager.recordActivityState(activity, 1);
                }
                // This is an exit from the app. The foreground flag is cleared before the saved
                // activity is chosen.
                if (sessionManager.activityCount == 0) {
                    sessionManager.backChecker.inForeground = false;
                    Logger.info("退出应用");
                    if (SessionManager.isReportingEnabled()) {
                        // With saveActivityOnExit set, this activity's hash and name are kept. The
                        // untracked branch of onActivityStarted later compares against them
                        // through matchesSavedActivity. Otherwise they are cleared to -1 and null.
                        if (SessionManager.saveActivityOnExit) {
                            sessionManager.savedActivityHash = activity.hashCode();
                            sessionManager.savedActivityName = activity.getLocalClassName();
                            Logger.info("保存当前Activity: " + activity.getPackageName() + sessionManager.savedActivityName);
                        } else {
                            sessionManager.savedActivityHash = -1;
                            sessionManager.savedActivityName = null;
                        }
                        // The static flag is one-shot, so it has to be set again before each exit.
                        // Clearing returnReported lets the next return be reported.
                        SessionManager.saveActivityOnExit = false;
                        sessionManager.returnReported = false;
                    }
                }
                // The stopped record is inserted only for tracked activities. Untracked ones add
                // nothing.
                if (SessionManager.isTrackedActivity(activity)) {
                    ActivityEvent activityEvent = new ActivityEvent(activity.getClass().getName());
                    activityEvent.stopped = true;
                    sessionManager.runInBackground(new ProviderInsertTask(sessionManager, activityEvent, 1));
                    return;
                }
                return;
            default:
                zzdq.zza((zzdq) obj, new j0_2(this, activity, 2));
                return;
        }
    }
}
