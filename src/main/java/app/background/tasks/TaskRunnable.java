/*
 * Runs one of many unrelated deferred jobs, chosen by a number. The constructor stores a target
 * object and that number, and run() casts the target to the type its branch expects and then acts
 * on it. The branches cover view and drawable refreshes, an auto-scroll loop that re-posts itself
 * each frame, directory size counting, and error resets. They also cover attribution steps:
 * setting a fallback organic channel, building the buy-channel SDK manager and replaying a stored
 * referrer, probing for the Install Referrer library, and grouping statistics into alarm tasks.
 * Several branches share static state held on TeldeVexApi, ReferrerInitializer and SessionManager.
 */
package app.background.tasks;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.o0_2;
import androidx.core.widget.a_2;
import androidx.core.widget.e_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.TeldeVexSetting;
import com.cs.bd.teldevex.BuySdkInitParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zaaw;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.tasks.OnCanceledListener;

import util.UriUtils;

import support.CallbackAdapter;
import support.FadeAnimator;

import teldevex.TeldeVexManager;
import teldevex.ChannelFrom;
import teldevex.PrefsStore;

import service.ErrorCode;
import service.ErrorCodes;
import service.ErrorFactory;
import service.InstallReferrerListener;
import service.ReportTask;

import app.stats.StatisticsParams;
import app.stats.StatisticsUploader;

import app.widget.ResourceHolder;
import app.widget.StyledView;
import app.widget.UploadScheduler;

import app.widget.m_2;

import channel.BuyChannelSource;
import channel.BuyChannelType;

import sdk.ApiFeature;
import sdk.ApiFeatureTask;
import sdk.BackendFactoryLookup;
import sdk.BuyChannelSdkManager;
import sdk.ChannelChecker;
import sdk.FunIdTask;
import sdk.SaveVersionTask;
import sdk.TaskScheduler;

import media.FileCounter;
import media.GroupItem;
import media.ItemGroup;

import checks.Preconditions;

import resource.ResourceHandle;

import ralteza.DispatchTask;
import ralteza.SessionManager;

import app.referrer.ReferrerInitializer;

import scheduler.AlarmTaskEntry;
import scheduler.TaskEntry;
import scheduler.TaskManager;

import tools.ConfigUtil;
import tools.Logger;

import drawable.ViewDrawable;

import statistics.StatisticItem;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class TaskRunnable implements Runnable {
    /**
     * Untyped on purpose: each branch of run() casts it to a different class, so a target that
     * does not match its taskId fails with a ClassCastException when the task runs.
     */
    public final Object target; //任务指针
    /**
     * Selects the branch in run(); values 0 through 22 have their own case and every other value,
     * negative ones included, goes to the default branch.
     */
    public final int taskId; //任务编号

    /**
     * Only stores the two values; nothing is checked until run(), so a wrong pairing of target and
     * type surfaces on the thread that later runs this task.
     */
    public TaskRunnable(Object target, int type) {
        taskId = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Used only by case 11, where it holds the referrer string read back from local
        // preferences.
        String basePath;
                switch (taskId) {
                    case 0:
                        AnimatedDrawable animatedDrawable = (AnimatedDrawable) target;
                        // The running flag is set before invalidateSelf() so the redraw that the
                        // invalidation requests already sees the drawable as running.
                        animatedDrawable.setRunning(true);
                        animatedDrawable.invalidateSelf();
                        return;
                    case 1:
                        StyledView styledView = (StyledView) target;
                        // The pending state is cleared first so that drawableStateChanged()
                        // recomputes from the view's current state rather than from the deferred
                        // one.
                        styledView.pendingState = null;
                        styledView.drawableStateChanged();
                        return;
                    case 2:
                        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) target;
                        // The keyboard is shown only when the flag was raised, and the flag is
                        // cleared afterwards, so a single raised request produces exactly one
                        // showSoftInput call.
                        if (searchAutoComplete.f) {
                            ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                            searchAutoComplete.f = false;
                            return;
                        } else {
                            return;
                        }
                    case 3:
                        ActionMenuView actionMenuView = ((Toolbar) target).a;
                        // Either the menu view or its s field may be null; the call is skipped in
                        // both cases rather than failing.
                        if (actionMenuView != null) {
                            m_2 presenter = actionMenuView.s;
                            if (presenter != null) {
                                presenter.k();
                                return;
                            }
                            return;
                        }
                        return;
                    case 4:
                        e_2 autoScrollHelper = (e_2) target;
                        // Nothing happens unless o is set; the branch either re-posts itself for
                        // the next frame or clears o, which ends the loop.
                        if (autoScrollHelper.o) {
                            // m marks the first frame after the scrolling starts: both timestamps
                            // are reset to now, g = -1 means no stop time yet, and h is put back
                            // to 0.5.
                            if (autoScrollHelper.m) {
                                autoScrollHelper.m = false;
                                a_2 scroller = autoScrollHelper.a;
                                scroller.e = AnimationUtils.currentAnimationTimeMillis();
                                scroller.g = -1;
                                scroller.f = scroller.e;
                                scroller.h = 0.5f;
                            }
                            a_2 scroller = autoScrollHelper.a;
                            // Scrolling goes on while no stop time is set (g <= 0) or the stop
                            // time plus i has not passed, and f() allows it; otherwise the else
                            // path clears o.
                            if ((scroller.g <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.g + scroller.i) && autoScrollHelper.f()) {
                                if (autoScrollHelper.n) {
                                    autoScrollHelper.n = false;
                                    long time = SystemClock.uptimeMillis();
                                    // Action 3 is MotionEvent.ACTION_CANCEL; sending it once (n is
                                    // cleared first) cancels whatever touch handling c had in
                                    // progress before the automatic scrolling takes over.
                                    MotionEvent event = MotionEvent.obtain(time, time, 3, 0.0f, 0.0f, 0);
                                    autoScrollHelper.c.onTouchEvent(event);
                                    event.recycle();
                                }
                                // f is zero only if the start-up reset above never ran, because
                                // that reset copies the current time into f.
                                if (scroller.f == 0) {
                                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                                } else {
                                    long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                                    float value = scroller.a(currentAnimationTimeMillis);
                                    long elapsed = currentAnimationTimeMillis - scroller.f;
                                    scroller.f = currentAnimationTimeMillis;
                                    // The factor 4v - 4v² is scaled by the elapsed time and d. For
                                    // example, with v = 0.5 the factor is 2 - 1 = 1, so 16 ms
                                    // elapsed and d = 10 give a delta of (int)(16 * 1 * 10) = 160
                                    // pixels.
                                    int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d);
                                    autoScrollHelper.q.scrollListBy(delta);
                                    // reading the static field initialises the helper class
                                    Field field = o0_2.a;
                                    // Re-posting this same runnable on the next animation frame is
                                    // what keeps scrolling going; the loop stops only through the
                                    // path that clears o.
                                    autoScrollHelper.c.postOnAnimation(this);
                                    return;
                                }
                            }
                            autoScrollHelper.o = false;
                            return;
                        }
                        return;
                    case 5:
                          // Fires every item's listener at most once and then releases the group's
                          // shared resource.
                          ItemGroup group = (ItemGroup) target;
                          GroupItem[] items = group.items;
                          for (GroupItem i : items) {
                                // Every item is marked selected, whether or not it has a listener.
                                i.setSelected(true);
                                if(i.listener!=null) {
                                  i. listener.onEvent(i.target);
                                  // Clearing the listener and owner right after the callback means
                                  // a second run over the same group selects the items again but
                                  // does not fire any callback twice.
                                  i. listener = null;
                                  i.owner=null;//提前回收
                                }
                          }
                          ResourceHolder holder=group.holder;
                          ResourceHandle smart=(ResourceHandle) holder.resource;
                          // The resource is released and cleared only if one is present; the
                          // holder's owner is cleared in either case.
                          if(smart != null){
                              smart. release();
                              holder.resource=null;
                          }
                          holder.owner=null;
                          return;
                    case 6: {
                                FadeAnimator fadeAnimator = (FadeAnimator) target;
                                int phase = fadeAnimator.state;
                                ValueAnimator animator = fadeAnimator.animator;
                                // State 1 means an animation is still running, so it is cancelled
                                // before the fade-out; state 2 starts the fade-out directly; any
                                // other state leaves the animator untouched.
                                if (phase == 1) {
                                    animator.cancel();
                                } else if (phase != 2) {
                                    return;
                                }
                                // State 3 is set before the animator restarts, so a second run of
                                // this task finds neither 1 nor 2 and does nothing.
                                fadeAnimator.state = 3;
                                // The fade starts from the current animated value, so an
                                // interrupted animation continues from where it stood down to 0
                                // over 500 ms rather than jumping. This cast needs an animator
                                // that produces float values.
                                animator.setFloatValues((float) animator.getAnimatedValue(), 0.0f);
                                animator.setDuration(500);
                                animator.start();
                                return;
                            }
                    case 7: {
                                ((StaggeredGridLayoutManager) target).t0();
                                return;
                            }
                    case 8:{//回归一轮起跑线
                        ReportTask reportTask = (ReportTask) target;
                        // The helper's state and pending request are cleared before the error is
                        // reported, so any code reached from handleError already sees the reset
                        // helper.
                        reportTask.helper.state=0;
                        reportTask.helper.pending=null;
                        ErrorCode errorCode = ErrorCodes.UNKNOWN;
                        // The same UNKNOWN code goes both into the error built with
                        // ErrorFactory.create(24, 6, ...) and into handleError, so the stored
                        // error and the handled one agree.
                        reportTask.helper.setError(ErrorFactory.create(24, 6,errorCode));
                        reportTask. handleError(errorCode);
                        return;
                    }
                    case 9: {//文件计数
                        FileCounter counter = (FileCounter) target;
                        // File.listFiles() returns null when the path is not a directory or cannot
                        // be read; in that case the earlier totals and timestamps stay as they
                        // were.
                        File[] files=((File)counter.directory).listFiles();
                        if(files!=null){
                            int length = files.length;
                            long sum=0;
                            int count=0;
                            int num = 0;
                            // count always ends up equal to files.length; the loop also records
                            // each file's last-modified time in the shared map.
                            for (;num < length; ++num) {
                                        File file = files[num];
                                        sum += file.length();
                                        ++count;
                                        ((Map) counter.fileTimes).put(file, file.lastModified());
                            }
                             ((AtomicLong)counter.totalSize).set(sum);
                             ((AtomicInteger)counter.fileCount).set(count);
                        }
                        return;
                    }
                    case 10: {
                        TeldeVexManager manager = (TeldeVexManager) target;
                        // Only users who are neither confirmed old users nor confirmed APK buys
                        // get a fallback channel. Both outcomes are organic with
                        // "unknown_teldevex"; the source depends on whether ChannelChecker
                        // reports no data.
                        if(!Preconditions.isConfirmedOldUser(manager.context)
                                && !Preconditions. isConfirmedApkBuy(manager.context)){ //用户非老用户或者apk包，进行上报
                                boolean noGaData= ChannelChecker.getInstance(manager.context)
                                        . hasNoData();
                                // When ChannelChecker reports no data, the source becomes
                                // NOT_GP_ORGNIC; otherwise it becomes GP_ORGNIC. Both calls pass
                                // the same channel name, origin and utm string.
                                if(noGaData){
                                    com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::upload15Second] 15内，未返回appflyer和GA数据, 没有GA广播和af信息且gp版本≥6.8.24,判定为非GP自然");
                                    //非GP自然
                                    TeldeVexSetting.getInstance(manager.context)
                                            .setTeldeVex("unknown_teldevex"//默认未知渠道
                                                  , ChannelFrom.un_known, BuyChannelType. organic,
                                                    BuyChannelSource.NOT_GP_ORGNIC, null, null,
                                                    null, "utm_source=unknown_teldevex",
                                                    null, null, null, null, null);
                                }else{
                                    com.google.firebase.b_2.k("buychannelsdk",
                                            "[AppsFlyerProxy::upload15Second] 15内，未返回appflyer和GA数据, 没有Ga广播和af信息且gp版本<6.8.24或为gp版本空，判定为GP自然,判定为GP自然");
                                    //未知来源的GP自然用户
                                    TeldeVexSetting.getInstance(manager.context)
                                            .setTeldeVex("unknown_teldevex", //默认未知渠道
                                                    ChannelFrom. un_known,BuyChannelType. organic,
                                                    BuyChannelSource. GP_ORGNIC, null, null, null,
                                                    "utm_source=unknown_teldevex", null,
                                                    null, null, null, null);
                                }
                                // The reference is cleared only inside the guarded block; for a
                                // confirmed old user or APK buy it keeps pointing at this task.
                                manager.cancelUploadTask =null;
                        }
                        return;
                    }
                    case 11: {
                        BuyChannelSdkManager teldeVexSdkManager;
                        // sManager is created first because everything below reads it through
                        // TeldeVexApi.sManager.
                        TeldeVexApi.sManager = BuyChannelSdkManager. create(TeldeVexApi.sContext);
                        final BuyChannelSdkManager instance = TeldeVexApi.sManager;
                        // A failure while wiring the listeners is only printed, so the rest of the
                        // set-up still runs with the session left without the SaveVersionTask
                        // listener.
                        try {
                            SessionManager manager=SessionManager. getSession(instance.context);
                            SaveVersionTask listener;
                            listener=instance. task;
                            manager.listener= listener;
                            manager.store.listener=listener;
                        } catch (Exception e ) {
                            e. printStackTrace();
                        }
                        teldeVexSdkManager=TeldeVexApi. sManager;
                        // funid_45 is read before it is overwritten with initParams.mP45FunId
                        // further down, so FunIdTask receives the value stored by the previous run
                        // (0 if none was ever stored).
                        final int p45FunId =
                                (teldeVexSdkManager.prefs = PrefsStore.getInstance(teldeVexSdkManager. context). getSharedPreferences(teldeVexSdkManager.context)).getInt("funid_45", 0);
                        ((Handler) UploadScheduler.getInstance().handler).post(new FunIdTask(teldeVexSdkManager, 2, p45FunId));
                        Preconditions.initialize(TeldeVexApi. sContext);
                        SharedPreferences prefs45=PrefsStore.getInstance(TeldeVexApi.sContext) .getSharedPreferences(TeldeVexApi. sContext);
                        SharedPreferences.Editor editor = prefs45.edit();
                        BuySdkInitParams initParams = (BuySdkInitParams) target;
                        // commit() writes synchronously, so both flags are on disk before the
                        // channel and referrer steps below run.
                        editor.putBoolean("is_csKeyBoard",initParams. mIsCsKeyboard).commit();
                        prefs45.edit().putInt("funid_45", initParams. mP45FunId).commit();
                        int mChannel=  initParams.mChannel;
                        // Only channel numbers from 10000 to 19999 count as APK channels. For
                        // example, 12345 becomes a channel name joined from "teldevex_apk_" and
                        // 12345, and a referrer URL is built for it only when mIsApkUpLoad45 is
                        // set.
                        if (mChannel > 9999 && mChannel < 20000) {//对于Apk渠道标识设置渠道号
                            String channel = UriUtils. join("teldevex_apk_", mChannel);
                            String referrerUrl = null;
                            if (initParams.mIsApkUpLoad45) {
                                referrerUrl = StatisticsUploader.buildUtmUrl(channel, null, mChannel + "", null);
                            }
                            TeldeVexSetting.getInstance(TeldeVexApi.sContext).setTeldeVex(channel,
                                    ChannelFrom.from_client, BuyChannelType.apkbuy, BuyChannelSource.APK_USERBUY,
                                    null, null, null, referrerUrl, null, null, null, null, null);
                        }
                        if (initParams.mIsOldUserWithoutSdk) {
                            // A stored SDK version code above zero means the old-user
                            // initialisation is skipped; only a missing or zero code lets
                            // initOldUser run.
                            if (TeldeVexApi. sManager. prefs.getInt("buy_sdk_versioncode", 0) > 0) {//之前已经接过买量SDK
                                com.google.firebase.b_2.k("buychannelsdk", "[TeldeVexApi::isUpdateTeldeVexSdk] 之前已经接过买量SDK");
                            } else {
                                TeldeVexApi.sManager.initOldUser(TeldeVexApi.sContext, initParams. mOldTeldeVex,initParams. mIsOldUserWithoutSdk, initParams. mUsertypeProtocalCId);
                            }
                        }
                        // An empty result means no referrer was kept locally, and the whole replay
                        // block below is skipped.
                        basePath=((SharedPreferences) BackendFactoryLookup. getInstance(TeldeVexApi. sContext).prefs).getString("referrer_data", "");
                        com.google.firebase.b_2.k("buychannelsdk", "[GaReceiverUtils::analysistGa] 取出存在暂存本地的referrer:" + basePath);
                        boolean noReferrer=TextUtils. isEmpty(basePath);
                        if (!noReferrer) {
                            Context context = TeldeVexApi. sContext;
                            BackendFactoryLookup referrerStore=BackendFactoryLookup. getInstance(context);
                            boolean isFirst;
                            isFirst=((SharedPreferences) referrerStore.prefs). getBoolean("isfirst", true);
                            // The ga_receive record is sent only while isfirst still holds its
                            // default of true, and this happens before the checks below decide
                            // whether the referrer is applied.
                            if (isFirst) {
                                StatisticsParams params=new StatisticsParams();
                                params.eventName= "ga_receive";
                                params.referrer=basePath;
                                StatisticsUploader.uploadRecord(context, params);
                            }

                            // isfirst is read again here. The checks then run in order: a referrer
                            // already handled gives event type 1, a confirmed old user gives 2, a
                            // confirmed APK buy gives 3, and only when none applies is the
                            // referrer stored as the first attribution.
                            if (!(((SharedPreferences) referrerStore.prefs).getBoolean("isfirst", true))) {
                                StatisticsParams params;
                                params=new StatisticsParams();
                                params. eventName = "ga_not_send45";
                                params. referrer = basePath;
                                params. eventType = 1;
                                StatisticsUploader.uploadRecord(context, params);
                                com.google.firebase.b_2.k("buychannelsdk", "[GaTrackerReceiver::onReceive] 不是第一次GA广播");
                            } else if (Preconditions.isConfirmedOldUser(context)) {
                                StatisticsParams params = new StatisticsParams();
                                params. eventName="ga_not_send45";
                                params. referrer = basePath;
                                params. eventType = 2;
                                StatisticsUploader.uploadRecord(context, params);
                                com.google.firebase.b_2.k("buychannelsdk", "[GaTrackerReceiver::onReceive] 已明确老用户");
                            } else if (Preconditions. isConfirmedApkBuy(context)) {
                                StatisticsParams params = new StatisticsParams();
                                params.eventName = "ga_not_send45";
                                params.referrer = basePath;
                                params.eventType = 3;
                                StatisticsUploader.uploadRecord(context, params);
                                com.google.firebase.b_2.k("buychannelsdk", "[GaTrackerReceiver::onReceive] 已明确APK买量");
                            } else {
                                String utmSource;
                                String referrer;
                                try {
                                    TeldeVexManager proxy = TeldeVexManager.getInstance(context);
                                    // Both pending upload tasks are cancelled before the referrer
                                    // is applied, so the timed fallback in case 10 cannot later
                                    // overwrite this attribution with the unknown channel.
                                    if (proxy.cancelUploadTask != null) {//取消上传调度任务
                                        UploadScheduler.getInstance().cancel(proxy.cancelUploadTask);
                                        proxy.cancelUploadTask = null;
                                        com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::cancelupload15S] ");
                                    }
                                    TeldeVexManager second = TeldeVexManager.getInstance(context);
                                    if (second.pendingUploadTask != null) {
                                        UploadScheduler.getInstance().cancel(second.pendingUploadTask);
                                        second.pendingUploadTask = null;
                                        com.google.firebase.b_2.k("buychannelsdk", "[AppsFlyerProxy::cancelUploadFirst45]");
                                    }
                                    // The referrer is URL-decoded before its utm source is parsed,
                                    // while saveReferrer still receives the raw stored string.
                                    referrer = URLDecoder.decode(basePath, "utf-8");
                                    utmSource = BackendFactoryLookup.parseUtmSource(referrer);//第一次记录GA广播，并记录该广播的渠道
                                    com.google.firebase.b_2.k("buychannelsdk",
                                            "[GaTrackerReceiver::onReceive] 接收第一次GA广播，referrer = " + basePath + ",utmSource=" + utmSource);
                                    referrerStore.saveAttribution(utmSource, referrer);
                                    ((SharedPreferences) referrerStore.prefs).edit().putBoolean("isfirst", false).commit();
                                    referrerStore.saveReferrer(basePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    com.google.firebase.b_2.i("buychannelsdk", e.toString());
                                    referrer = basePath;
                                    utmSource = BackendFactoryLookup.parseUtmSource(basePath);
                                    com.google.firebase.b_2.k("buychannelsdk",
                                            "[GaTrackerReceiver::onReceive] 接收第一次GA广播，referrer = " + basePath + ",utmSource=" + utmSource);
                                    referrerStore.saveAttribution(utmSource, referrer);
                                    ((SharedPreferences) referrerStore.prefs).edit().putBoolean("isfirst", false).commit();
                                    referrerStore.saveReferrer(basePath);
                                }
                            }
                        }
                        teldeVexSdkManager=TeldeVexApi.sManager;
                        // 3600000 ms equals one hour; 18542 is passed through unchanged as the
                        // job's identifier argument.
                        TaskScheduler.getInstance(teldeVexSdkManager. context).
                                named("saveVersionCode").schedule(18542, 3600000L, new SaveVersionTask(teldeVexSdkManager));
                        return;
                    }
                    case 12:
                        TeldeVexSetting setting = (TeldeVexSetting) target;
                        ApiFeature sdkService = ApiFeature.getInstance(setting.a);
                        // The job is scheduled with a zero delay argument under the
                        // "buychannelsdk" name, and the setting's b field is cleared once it has
                        // been queued.
                        TaskScheduler.getInstance((Context) sdkService.context).
                                named("buychannelsdk").schedule(1999,0L,new ApiFeatureTask(sdkService, 1));
                        setting.b=null;
                        return;
                    case 13:
                        ReferrerInitializer referrerInitializer=(ReferrerInitializer) target;
                        // The result is cached in a static field, so the class probe runs only on
                        // the first run in the process and later runs reuse the stored answer.
                        if(ReferrerInitializer.mainProcessFlag==null) {
                            try {
                                // The object is built only to check that the Install Referrer
                                // classes can be loaded; a NoClassDefFoundError marks the library
                                // as missing.
                                ReferrerDetails referrerDetails = new ReferrerDetails(null);
                                ReferrerInitializer.mainProcessFlag=true;
                                                    } catch (NoClassDefFoundError noClassDefFoundError) {
                                ReferrerInitializer.mainProcessFlag=false;//需要删除google的依赖才会执行此
                            }
                        }
                        // Without the library the branch logs and returns, and no client is built.
                        if(!ReferrerInitializer.mainProcessFlag) {
                            com.google.firebase.b_2.F("buychannelsdk", "[InstallReferrerAPI::invoke] API library is not supported!");
                            return;
                        }
                       com.google.firebase.b_2.k("buychannelsdk", "[InstallReferrerAPI::invoke] API library is supported! start using API...");
                        InstallReferrerClient referrerClient= InstallReferrerClient. newBuilder(referrerInitializer.context).build();
                         // The listener starts with state 0 and not connected, and it keeps both
                         // the initializer and the client, so the connection callbacks can reach
                         // them.
                         InstallReferrerListener stateListener = new InstallReferrerListener();
                        stateListener.  owner=referrerInitializer;
                        stateListener. client=referrerClient;
                        stateListener.  state=0;
                        stateListener.connected = false;
                        referrerClient.startConnection(stateListener);
                        return;
                    case 14:
                        UploadScheduler uploadScheduler = (UploadScheduler) target;
                        // Looper.myQueue() reads the queue of the current thread's Looper, so this
                        // task has to run on a thread that has one; the stored queue then belongs
                        // to that thread.
                        uploadScheduler.messageQueue = Looper. myQueue();
                        return;
                    case 15:
                        // The branch does nothing when the config value is -1 or there are no
                        // statistics items to group.
                        if(ConfigUtil.getIntValue(SessionManager. appContext)!=-1&&
                                !((SessionManager) target).statItems.isEmpty()){
                            int taskNumber=0;
                            TaskManager taskManager= ((SessionManager) target). taskManager;
                            // The earlier alarm entries are cancelled under the storage lock
                            // before new ones are built, so the old alarms and the new ones never
                            // both stay pending.
                            if(taskManager.storage!=null){
                                synchronized (taskManager.storage){
                                    Set<String> keys=((HashMap)taskManager.storage).keySet();
                                    for (String key:keys){
                                        TaskEntry taskEntry=(TaskEntry)((HashMap)taskManager.storage).get(key);
                                        if(taskEntry!=null&&taskEntry instanceof AlarmTaskEntry){
                                            // Only AlarmTaskEntry values are touched: each is
                                            // flagged cancelled, its pending alarm is removed when
                                            // both the intent and the AlarmManager exist, and the
                                            // intent is cleared.
                                            taskEntry. cancelled=true;
                                            if(taskEntry.pendingIntent!=null&&taskManager. alarmManager!=null){
                                                ((AlarmManager) taskManager. alarmManager).cancel(taskEntry.pendingIntent);
                                            }
                                            taskEntry.pendingIntent=null;
                                        }
                                    }
                                }
                            }
                            HashMap<Long, List<String>> funIdList =new  HashMap <>();
                            HashMap<String, StatisticItem> newCopy =new  HashMap<>();
                            // The items are copied first so that the grouping loop does not
                            // iterate the live map, which other code can change.
                            newCopy.putAll(((SessionManager) target).statItems);
                            Iterator<String> keyIterator=newCopy.keySet(). iterator();
                            //串联需要上传的统计数据
                            while (keyIterator.hasNext()){
                                String key=keyIterator.next();
                                StatisticItem item=newCopy.get(key);
                                // Items with a zero count or a zero funId are left out. The rest
                                // are grouped by funId, for example ids 3 and 7 under funId 5
                                // become the list ["3", "7"].
                                if(item!=null&&item. count!=0&&item.funId!=0){
                                    if(funIdList. containsKey(item.funId)){
                                        funIdList.get(item.funId).add(item.id+"");
                                    }else{
                                        List<String> index=new ArrayList<>();
                                        index.add(item.id+"");
                                        funIdList.put(item.funId,index);
                                    }
                                }
                            }
                            if(!funIdList.isEmpty()){
                                Iterator<Long> funIt=funIdList.keySet(). iterator();
                                while (funIt.hasNext()){
                                    Long fid=funIt.next();
                                    if (funIdList.get(fid).size()>0){
                                        StringBuffer buffer=new StringBuffer();
                                        for(String id:funIdList.get(fid)){
                                            buffer.append(id+",");
                                        }
                                        // The last character is always the trailing comma, because
                                        // every list here has at least one id, so "3,7," becomes
                                        // "3,7".
                                        buffer. deleteCharAt(buffer.length()-1);
                                        Context context=SessionManager. appContext;
                                        String path=buffer.toString();
                                        AlarmTaskEntry alarmTask=new AlarmTaskEntry();
                                        alarmTask.funId = fid;//存储需要统计的funID
                                        // Each task fires later than the one scheduled before it.
                                        // For example, funId 5 scheduled as the third task
                                        // (taskNumber 2) gets a trigger time of now + 5 + 40000
                                        // ms.
                                        alarmTask. triggerTime = System. currentTimeMillis() + fid + (taskNumber * 20000L);
                                        alarmTask.name = context.getPackageName() + UriUtils. join("funid:", path);
                                        Logger.debug("StatisticsManager", "task construct:"+path);
                                        // The callback wraps this runnable with type 6; taskNumber
                                        // is raised only for lists that actually produce a task.
                                        alarmTask. callback=new CallbackAdapter(this, 6);
                                        taskNumber++;
                                        ((SessionManager) target). taskManager.schedule(alarmTask);
                                    }
                                }
                            }
                        }
                     return;
                    case 16:
                        DispatchTask dispatchTask=(DispatchTask) target;
                        // Only forwards the fields captured in the DispatchTask, so every argument
                        // is read when the task runs, not when it was created.
                        SessionManager. dispatch(dispatchTask. manager,dispatchTask. type,dispatchTask.level,dispatchTask.name,dispatchTask.tag,dispatchTask.holder,dispatchTask.features);
                        return;
                    case 17:
                        ViewDrawable drawableWrappingNinePatch = (ViewDrawable) target;
                        drawableWrappingNinePatch.invalidateSelf();
                        return;
                    case 18:
                        zaaw apiClient = (zaaw) target;
                        // The value returned by zaaw.zaf for this client cancels the availability
                        // error notifications for the value zaaw.zac returns for it.
                        zaaw.zaf(apiClient).cancelAvailabilityErrorNotifications(zaaw.zac(apiClient));
                        return;
                    case 19:
                        zabq.zaj((zabq) target);
                        return;
                    case 20:
                        // The result passed on carries error code 4.
                        zact.zac((zact) target).zae(new ConnectionResult(4));
                        return;
                    case 21:
                        com.google.android.gms.common.api.internal.b_2 lockedClient = (com.google.android.gms.common.api.internal.b_2) target;
                        // The lock is taken before the call, and the finally block releases it
                        // even if the call throws.
                        lockedClient.q.lock();
                        try {
                            com.google.android.gms.common.api.internal.b_2.d(lockedClient);
                        } finally {
                            lockedClient.q.unlock();
                        }
                        return;
                    case 22:
                        com.google.android.gms.tasks.g_2 cancelTask = (com.google.android.gms.tasks.g_2) target;
                        // The listener is read and invoked while holding the monitor on
                        // cancelTask.c; if no listener is set, the branch does nothing.
                        synchronized (cancelTask.c) {
                            OnCanceledListener onCanceledListener = (OnCanceledListener) cancelTask.d;
                            if (onCanceledListener != null) {
                                onCanceledListener.onCanceled();
                            }
                        }
                        return;
                    // Any id outside 0 to 22 lands here, and this branch needs the target's
                    // storage field to hold a ThreadLocal, while case 15 expects a HashMap in that
                    // same field. Setting it to TRUE marks only the thread that runs this task.
                    default:
                        ((ThreadLocal) ((TaskManager) target).storage).set(Boolean.TRUE);
                        return;
                }
    }
}
