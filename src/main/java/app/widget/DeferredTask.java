/*
 * Runnable that packs many deferred jobs into one class: kind picks the job, and target and arg
 * hold its two inputs, whose types change from kind to kind. The jobs include opening an overflow
 * popup once its view is attached, answering billing listeners with a timed-out outcome,
 * cancelling a slow future and registering a channel update listener. Others record a tag-based
 * channel check, upload first-run statistics, reparse a source for a parked thread and relay a
 * finished future to a callback. Every case casts target and arg without checking, so each caller
 * must pair the kind with the matching types. Kind 17 also gives toString its own form.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.BillingClientKotlinKt;
import com.cs.bd.teldevex.TeldeVexSetting;
import com.cs.bd.teldevex.ITeldeVexUpdateListener;
import com.cs.bd.teldevex.teldeVex.bean.TeldeVexBean;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;

import billing.BillingOutcome;
import billing.BillingOutcomes;
import billing.BillingService;
import billing.ListResponseListener;
import billing.ListenerBridge;
import billing.OutcomeLogs;
import billing.ValueResponseListener;
import teldevex.AttributionRecorder;
import teldevex.ChannelFrom;
import teldevex.ChannelStore;
import channel.BuyChannelSource;
import channel.BuyChannelType;
import compat.DeviceChecks;
import format.ToStringHelper;
import futures.FailureHolder;
import futures.KeyRef;
import futures.ResultCallback;
import futures.TrustedFuture;
import futuresinternal.FailureAccess;
import futuresutil.FutureValues;
import menu.MenuBuilder;
import menu.MenuCallback;
import menu.PopupHelper;
import parsing.BackgroundParser;
import parsingio.ResettableReader;
import parsingsource.SourceData;
import service.ServiceTarget;
import usertag.BackendFactoryLookup;
import usertag.TagCheckListener;
import usertag.TagChecker;
import usertag.TagRequest;
import util.ErrorThrower;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.locks.LockSupport;

public final class DeferredTask implements Runnable {
    public final int kind;
    /**
     * Not final because case 13 overwrites arg while it runs.
     */
    public Object target, arg;
    /**
     * Kind 15 with both fields null, so run skips the runnable and passes a null target to
     * ErrorThrower.checkValue.
     */
    public DeferredTask() { this.kind = 15; }
    public DeferredTask(int kind, Object target, Object arg) { this.kind = kind; this.target = target; this.arg = arg; }
    /**
     * Same fields as the previous constructor, with the parameters in the opposite order.
     */
    public DeferredTask(Object arg, Object target, int kind) { this.kind = kind; this.arg = arg; this.target = target; }
    /**
     * Kind 13 needs only the request; arg starts null and is set during run.
     */
    public DeferredTask(TagRequest target) { this.kind = 13; this.target = target; }

    @Override
    public final String toString() {
        switch (kind) {
            case 17: {
                ToStringHelper sb = new ToStringHelper(DeferredTask.class.getSimpleName());
                final ResultCallback delegate = (ResultCallback) target;
                // Links a holder for the callback after the helper's current tail and moves the
                // tail to it before the helper renders its chain.
                ValueHolder p = new ValueHolder(23, 0);
                p.value = delegate;
                sb.tail.next = p;
                sb.tail = p;
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public final void run() {
        switch (kind) {

            // Notifies the menu's callback of a change, then shows the overflow popup in arg only
            // if the presenter's menu view is attached to a window. The presenter's
            // postedOpenRunnable is cleared on every path, which is the signal
            // OverflowForwardingListener checks before it hides the menu.
            case 0: {
                MenuBuilder menu2 = ((MenuPresenter) target).menu;
                if (menu2 != null) {
                    MenuCallback cb = menu2.callback;
                    if (cb != null) cb.onMenuChanged(menu2);
                }
                View attachedView = ((MenuPresenter) target).menuView;
                if (attachedView != null && attachedView.getWindowToken() != null) {
                    PopupHelper popup = (OverflowPopup) arg;
                    // A popup that is already showing is simply recorded on the presenter. A
                    // hidden popup is shown and recorded only when it has an anchor view;
                    // otherwise the presenter keeps its previous popup.
                    if (!popup.isShowing()) {
                        if (popup.anchorView != null) {
                            popup.show(0, 0, false, false);
                            ((MenuPresenter) target).overflowPopup = (OverflowPopup) arg;
                        }
                    } else {
                        ((MenuPresenter) target).overflowPopup = (OverflowPopup) arg;
                    }
                }
                ((MenuPresenter) target).postedOpenRunnable = null;
                break;
            }

            // Kinds 1, 3 to 8 and 10 are billing timeouts. Each one logs TIMED_OUT under code 24
            // with its own second number (15 here), then hands TIMED_OUT to the listener in target
            // with a null or empty result, so the listener still receives an answer.
            case 1: {
                BillingService client = (BillingService) arg;
                ListenerBridge listener = (ListenerBridge) target;
                // Throws NullPointerException here when arg is null, before anything is logged.
                client.getClass();
                BillingOutcome timeout = BillingOutcomes.TIMED_OUT;
                client.logResult(OutcomeLogs.create(24, 15, timeout));
                listener.deliverWithValue(timeout, null);
                break;
            }
            case 3: {
                BillingService client = (BillingService) arg;
                ListResponseListener listener = (ListResponseListener) target;
                client.getClass();
                BillingOutcome timeout = BillingOutcomes.TIMED_OUT;
                client.logResult(OutcomeLogs.create(24, 9, timeout));
                zzai zz = zzai.zzk();
                ((ListenerBridge) listener).deliverWithList(timeout, zz);
                break;
            }
            case 4: {
                BillingService client = (BillingService) arg;
                ListenerBridge listener = (ListenerBridge) target;
                client.getClass();
                BillingOutcome timeout = BillingOutcomes.TIMED_OUT;
                client.logResult(OutcomeLogs.create(24, 14, timeout));
                listener.deliverStatus(timeout);
                break;
            }
            case 5: {
                BillingService client = (BillingService) arg;
                ListenerBridge listener = (ListenerBridge) target;
                client.getClass();
                BillingOutcome timeout = BillingOutcomes.TIMED_OUT;
                client.logResult(OutcomeLogs.create(24, 24, timeout));
                listener.deliverWithDetails(timeout, null);
                break;
            }
            case 6: {
                BillingService client = (BillingService) arg;
                ValueResponseListener listener = (ValueResponseListener) target;
                client.getClass();
                BillingOutcome timeout = BillingOutcomes.TIMED_OUT;
                client.logResult(OutcomeLogs.create(24, 11, timeout));
                // Calls the delegate held by the bridge through a BillingClientKotlinKt helper
                // instead of a bridge method, passing null as the value.
                BillingClientKotlinKt.$r8$lambda$ZzkEujuP9GqFND2FbZB_kuqycGM(((ListenerBridge) listener).delegate, timeout, null);
                break;
            }
            case 7: {
                BillingService client = (BillingService) arg;
                ListenerBridge listener = (ListenerBridge) target;
                client.getClass();
                BillingOutcome timeout = BillingOutcomes.TIMED_OUT;
                client.logResult(OutcomeLogs.create(24, 7, timeout));
                // A fresh empty list, so the delegate gets an empty result rather than null.
                ArrayList arr = new ArrayList();
                BillingClientKotlinKt.$r8$lambda$_HjOTKlijnqR_5v_YY_SPcvW1bw(listener.delegate, timeout, arr);
                break;
            }
            case 8: {
                BillingService client = (BillingService) arg;
                ListenerBridge listener = (ListenerBridge) target;
                client.getClass();
                BillingOutcome timeout = BillingOutcomes.TIMED_OUT;
                client.logResult(OutcomeLogs.create(24, 23, timeout));
                listener.deliverOutcome(timeout);
                break;
            }
            // Not a timeout: target is an outcome passed to the broadcast manager's purchases
            // listener with a null purchase list. When no listener is set, only the message below
            // is passed to zzb.zzk.
            case 9: {
                BillingService client = (BillingService) arg;
                BillingOutcome result = (BillingOutcome) target;
                if (client.broadcastManager.purchasesListener != null) {
                    client.broadcastManager.purchasesListener.onPurchasesUpdated(result, null);
                } else {
                    zzb.zzk("BillingClient", "No valid listener is set in BroadcastManager");
                }
                break;
            }
            case 10: {
                BillingService client = (BillingService) arg;
                ListenerBridge listener = (ListenerBridge) target;
                client.getClass();
                BillingOutcome timeout = BillingOutcomes.TIMED_OUT;
                client.logResult(OutcomeLogs.create(24, 3, timeout));
                listener.deliver(timeout);
                break;
            }
            // Watchdog for a running future. If the future has neither finished nor been
            // cancelled, it is cancelled with interruption allowed, and then the fallback runnable
            // in target runs if it is not null.
            case 11: {
                Future f = (Future) arg;
                if (!f.isDone() && !f.isCancelled()) {
                    Runnable r = (Runnable) target;
                    f.cancel(true);
                    zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");
                    if (r != null) {
                        r.run();
                    }
                }
                break;
            }
            // Registers the update listener in target with the ChannelStore for the context in
            // arg; a null listener registers nothing.
            case 12: {
                ChannelStore store = ChannelStore.from((Context) arg);
                ITeldeVexUpdateListener listener = (ITeldeVexUpdateListener) target;
                if (listener == null) {
                    store.getClass();
                    break;
                }
                Object obj = store.lock;
                byte[] lock;
                lock = (byte[]) obj;
                // The contains check and the add both happen under the store's lock object, so a
                // listener already in the list is neither added again nor called again.
                synchronized (lock) {
                    ArrayList list = (ArrayList) store.listeners;
                    if (!list.contains(listener)) {
                        ((ArrayList) store.listeners).add(listener);
                        TeldeVexBean teldevex = store.loadBean();
                        // A newly added listener is called at once with the stored value; when no
                        // bean is stored, only a log line is written.
                        if (teldevex == null) {
                            com.google.firebase.b_2.k("buychannelsdk", "teldeVexBean" + "\u4e3anull \u4e0d\u8fdb\u884c\u7528\u6237\u8eab\u4efd\u66f4\u65b0");
                        } else {
                            listener.onTeldeVexUpdate(teldevex.getTeldeVex());
                        }
                    }
                    break;
                }
            }
            // Runs a tag check for the request's context and records check timestamps. If the
            // check returned a source, it then writes a channel setting derived from the tag.
            case 13: {
                TagRequest request = (TagRequest) target;
                BuyChannelSource source = TagChecker.get(request.context).check(new TagCheckListener(this, 1), true);

                ChannelStore store = ChannelStore.from(((TagRequest) target).context);
                long now = System.currentTimeMillis();
                ((SharedPreferences) store.prefs).edit().putLong("last_checktime", now).commit();
                com.google.firebase.b_2.k("buychannelsdk", "\u8bb0\u5f55\u6700\u8fd1\u4e00\u6b21server-check\u4e3a\u5f53\u524d\u65f6\u95f4\uff1a" + System.currentTimeMillis());
                long firstCheck = ((SharedPreferences) ChannelStore.from(((TagRequest) target).context).prefs).getLong("first_checktime", 0L);
                if (firstCheck == 0L) {
                    store = ChannelStore.from(((TagRequest) target).context);
                    now = System.currentTimeMillis();
                    ((SharedPreferences) store.prefs).edit().putLong("first_checktime", now).commit();
                    com.google.firebase.b_2.k("buychannelsdk", "\u5982\u679c\u7b2c\u4e00\u6b21\u65f6\u95f4\u4e3a\u7a7a\uff0c\u8bbe\u7f6e\u5f53\u524d\u65f6\u95f4\u4e3a\u7b2c\u4e00\u6b21\u65f6\u95f4\uff1a" + System.currentTimeMillis());
                }
                BuyChannelType type = BuyChannelType.userbuy;
                // A null source leaves the stored channel untouched.
                if (source == null) {
                    com.google.firebase.b_2.k("buychannelsdk", "\u65b0\u7528\u6237\uff0c\u901a\u8fc7\u6807\u7b7e\u627e\u56de\u4e3a\u975e\u4e70\u91cf\u6216\u5e26\u91cf\u7528\u6237\uff0c\u4e0d\u8986\u76d6\u6570\u636e");
                    break;
                } else {
                    String teldeVex = "teldevex_from_tag_userbuy";

                    // The default is type userbuy with the name teldevex_from_tag_userbuy.
                    // WITHCOUNT_ORGNIC switches both the type and the name, while APK_USERBUY
                    // changes only the type; for example, APK_USERBUY gives type apkbuy and keeps
                    // the name teldevex_from_tag_userbuy.
                    if (source.equals(BuyChannelSource.WITHCOUNT_ORGNIC)) {
                        type = BuyChannelType.withCount;
                        teldeVex = "teldevex_from_tag_userbuy_withcount";
                        arg = "utm_source=teldevex_from_tag_userbuy_withcount";
                    }
                    if (source.equals(BuyChannelSource.APK_USERBUY)) {
                        type = BuyChannelType.apkbuy;
                    }

                    String newUserTag = ErrorThrower.concat(((TagRequest) target).prefs.getString("new_user_beford", null), "_usertag_newuser");
                    String conversionData = ((TagRequest) target).prefs.getString("conversionData", null);
                    String referrer = ((TagRequest) target).prefs.getString("referrer", null);
                    // arg now carries the UTM URL built from the chosen channel name into
                    // setTeldeVex.
                    arg = app.stats.StatisticsUploader.buildUtmUrl(teldeVex, null, null, null);
                    String campaign = ((TagRequest) target).prefs.getString("campaign", null);
                    String campaignId = ((TagRequest) target).prefs.getString("campaignId", null);
                    String afSiteId = ((TagRequest) target).prefs.getString("afSiteId", null);

                    // Campaign, campaignId, afSiteId, conversionData and referrer all come from
                    // the request's preferences, and each is null when its key is missing.
                    TeldeVexSetting.getInstance((Context) ((TagRequest) target).context).setTeldeVex(
                            teldeVex, ChannelFrom.from_usertag, type, source,
                            campaign, campaignId, afSiteId, (String) arg, null, conversionData, referrer, newUserTag, null
                    );
                    break;
                }
            }
            // Target is a ValueHolder whose next is a BackendFactoryLookup, whose name is the
            // referrer string and whose value is the BuyChannelSource. Arg selects a fallback
            // event type.
            case 14: {
                SharedPreferences sp = (SharedPreferences) BackendFactoryLookup.get((Context) ((BackendFactoryLookup) ((ValueHolder) target).next).context).prefs;
                // isfirst defaults to true, so a device with no stored flag counts as a first run.
                boolean isFirst = sp.getBoolean("isfirst", true);

                // On a first run on an unrestricted device, this uploads statistics 45 with the
                // keyboard flag, the funid_45 value and the source code. Otherwise an arg of 7, 8
                // or 9 uploads a ga_not_send45 record with that event type, and any other arg
                // uploads nothing.
                if (isFirst && !DeviceChecks.isRestricted((Context) ((BackendFactoryLookup) ((ValueHolder) target).next).context)) {
                    // The lookup's preferences are opened lazily through the ChannelStore and kept
                    // on the lookup for later runs.
                    if (((BackendFactoryLookup) ((ValueHolder) target).next).prefs == null) {
                        BackendFactoryLookup lookup = (BackendFactoryLookup) ((ValueHolder) target).next;
                        ChannelStore store = ChannelStore.from((Context) lookup.context);
                        Context lookupContext = (Context) lookup.context;
                        lookup.prefs = store.openPreferences(lookupContext);
                    }

                    boolean csKeyboard = ((SharedPreferences) ((BackendFactoryLookup) ((ValueHolder) target).next).prefs).getBoolean("is_csKeyBoard", false);
                    int funId = ((SharedPreferences) ((BackendFactoryLookup) ((ValueHolder) target).next).prefs).getInt("funid_45", 0);
                    Context context = (Context) ((BackendFactoryLookup) ((ValueHolder) target).next).context;
                    String ref = (String) (((ValueHolder) target).name);

                    // The referrer string is passed in two argument positions.
                    app.stats.StatisticsUploader.uploadStatistics45(context, csKeyboard, funId,
                            ref, null, ref, String.valueOf(((BuyChannelSource) ((ValueHolder) target).value).code), "-1", null);
                } else if ("7".equals((String) arg)) {
                    app.stats.StatisticsParams params = new app.stats.StatisticsParams();
                    params.eventName = "ga_not_send45";
                    params.referrer = (String) (((ValueHolder) target).name);
                    params.eventType = 7;
                    app.stats.StatisticsUploader.uploadRecord((Context) ((BackendFactoryLookup) ((ValueHolder) target).next).context, params);
                } else if ("8".equals((String) arg)) {
                    app.stats.StatisticsParams params = new app.stats.StatisticsParams();
                    params.eventName = "ga_not_send45";
                    params.referrer = (String) (((ValueHolder) target).name);
                    params.eventType = 8;
                    app.stats.StatisticsUploader.uploadRecord((Context) ((BackendFactoryLookup) ((ValueHolder) target).next).context, params);
                } else if ("9".equals((String) arg)) {
                    app.stats.StatisticsParams params = new app.stats.StatisticsParams();
                    params.eventName = "ga_not_send45";
                    params.referrer = (String) (((ValueHolder) target).name);
                    params.eventType = 9;
                    app.stats.StatisticsUploader.uploadRecord((Context) ((BackendFactoryLookup) ((ValueHolder) target).next).context, params);
                }
                break;
            }

            // The optional runnable in arg runs before target is passed to
            // ErrorThrower.checkValue, so it has already run even if that check throws.
            case 15: {
                Runnable rr = (Runnable) arg;
                if (rr != null) {
                    rr.run();
                }
                ErrorThrower.checkValue(target);
                break;
            }
            // Parses on behalf of the thread in arg, which is expected to be parked until this
            // task wakes it.
            case 16: {
                try {
                    // Once failure is set, later runs skip parsing and only wake the thread.
                    if (((BackgroundParser) target).failure == null) {
                        // The first run opens the source and wraps it in a ResettableReader. Later
                        // runs call reset on that same reader so the data is parsed again.
                        if (((BackgroundParser) target).reader == null) {
                            BackgroundParser parser = (BackgroundParser) target;
                            SourceData source = ((BackgroundParser) target).config.openSource();

                            parser.reader = new ResettableReader(source, 3);
                        } else {
                            ((BackgroundParser) target).reader.reset();
                        }
                        ((BackgroundParser) target).publish(((BackgroundParser) target).parse(((BackgroundParser) target).reader));
                    }
                } catch (Exception sx) {
                    // Any exception marks the parser FAILED, so later runs do no further parsing.
                    sx.printStackTrace();
                    ((BackgroundParser) target).failure = BackgroundParser.FAILED;
                } finally {
                    // Placed in finally so the thread is woken after success, failure or a skipped
                    // parse; LockSupport.unpark does nothing for a null thread.
                    LockSupport.unpark((Thread) arg);
                }
                break;
            }
            // Relays the outcome of the finished future in arg to the callback in target.
            case 17: {
                // Fast path: a TrustedFuture whose value is a FailureHolder has its stored cause
                // reported directly, without calling getDone.
                if (((Future) arg) instanceof FailureAccess) {
                    KeyRef ref = (KeyRef) ((FailureAccess) arg);
                    Throwable to = null;
                    if (ref instanceof TrustedFuture) {
                        Object o = ref.value;
                        if (o instanceof FailureHolder) {
                            to = ((FailureHolder) o).cause;
                        }
                    }
                    if (to != null) {
                        ((ResultCallback) target).onFailure(to);
                        return;
                    }
                }
                Object val;
                try {
                    // lets the checked ExecutionException be caught whatever getDone declares
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    // An ExecutionException is unwrapped so the callback receives its cause. Any
                    // other throwable reaches onFailure unchanged, and onSuccess runs only when
                    // getDone returns normally.
                    val = FutureValues.getDone((Future) arg);
                } catch (ExecutionException ex) {
                    ((ResultCallback) target).onFailure(ex.getCause());
                    return;
                } catch (Throwable t) {
                    ((ResultCallback) target).onFailure(t);
                    return;
                }
                ((ResultCallback) target).onSuccess(val);
                return;
            }
            // Kind 2 and every kind without its own case end up here, with target and arg cast to
            // ServiceTarget and AttributionRecorder.
            default: {
                ServiceTarget.handle((ServiceTarget) target, (AttributionRecorder) arg);
            }
        }
    }
}
