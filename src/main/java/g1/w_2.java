/*
 * Packs many small callbacks into one class. The constructor stores a kind number and two payload
 * objects, and each method that switches on the kind uses it to pick how the payloads are cast and
 * which action runs; any kind it does not list goes to its default branch. The actions are:
 * removing a queue item whose media ID matches, building per-track candidate lists for track
 * selection with a viewport pixel limit, folding a batch of player events into Android
 * media-metrics reports, packing controller values into Bundles for a remote callback, merging new
 * state or commands into a controller, and forwarding media item transitions to listeners.
 * Instances hold no state of their own beyond the three final fields. Everything read or changed
 * lives in the payloads and in the listener or controller objects passed to each call.
 */
package g1;

import a3.l1_2;

import android.graphics.Point;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import c1.k0_2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import s7.n0_2;
import s7.n1_2;
import s7.r0_2;
import s7.v1_2;
import s7.x1_2;

import w0.b1_2;
import w0.j1_2;
import w0.k1_2;
import w0.q0_2;
import w0.q1_2;
import w0.r1_2;
import w0.s0_2;
import w0.s1_2;
import w0.u0_2;
import w0.v0_2;
import w0.x0_2;

import z2.b2_2;
import z2.b4_2;
import z2.c2_2;
import z2.d1_2;
import z2.f4_2;
import z2.m2_2;
import z2.n2_2;
import z2.p1_2;
import z2.p4_2;
import z2.s4_2;
import z2.y2_2;
import z2.y3_2;
import z2.z0_2;
import z2.z2_2;
import z2.z3_2;

public final class w_2 implements z0.m_2, z0.n, p1.m_2, z0_2, z0.f_2, p1_2, m2_2, y2_2 {
    /**
     * Selects the branch in each switching method. It is fixed at construction, so one instance
     * runs the same branch on every call.
     */
    public final int a;
    /**
     * First payload, whose type depends on the kind: for example, the session stub for kind 28,
     * the track parameters for kind 12, and the controller for kinds 14 to 16.
     */
    public final Object b;
    /**
     * Second payload, cast per kind: the per-group mixed support array for kind 12, a language
     * string for the other track kind, and a list, parameters or metadata in the Bundle paths.
     */
    public final Object c;

    /**
     * Stores the values without checks. A payload that does not fit the kind only fails with
     * ClassCastException when the matching method runs.
     */
    public w_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void a(c2_2 controller) {
        // Kind 28 removes a queue item by media ID. Every other kind checks the session's player
        // instead, and the second payload is not read there.
        switch(this.a) {
            case 28: {
                z2_2 stub = (z2_2)this.b;
                l1_2 description = (l1_2)this.c;
                int stubConstant = z2_2.r;
                // Throws NullPointerException early if the stub payload is null.
                stub.getClass();
                String mediaId = description.a;
                // An empty or null media ID cannot match any item, so the call is logged and ends
                // without touching the player.
                if (TextUtils.isEmpty(mediaId)) {
                    z0.p_2.g("MediaSessionLegacyStub", "onRemoveQueueItem(): Media ID shouldn't be null");
                    break;
                } else {
                    f4_2 player = stub.g.s;
                    // Without command 17 the timeline is not read, and only the log line below
                    // results, as its message states.
                    if (player.P0(17)) {
                        k1_2 timeline = player.s0();
                        // One window object is filled by every n() call in the loop rather than
                        // allocating one per index.
                        j1_2 window = new j1_2();
                        int index = 0;

                        // Scans windows in order and removes only the first whose media item ID
                        // equals mediaId, so later duplicates stay. For example, with IDs [x, y,
                        // y] and mediaId y, index 1 is removed and the loop stops. If no window
                        // matches, nothing is removed.
                        while(true) {
                            if (index >= timeline.p()) {
                                break;
                            }

                            if (TextUtils.equals(timeline.n(index, window, 0L).c.a, mediaId)) {
                                player.N(index);
                                break;
                            }

                            ++index;
                        }
                    } else {
                        z0.p_2.g("MediaSessionLegacyStub", "Can't remove item by ID without COMMAND_GET_TIMELINE being available");
                    }
                    break;
                }
            }
            default: {
                // Reached for any kind other than 28. The result is only sent when the player's
                // e1() is non-null.
                n2_2 session = ((z2_2)this.b).g;
                if (session.s.e1() != null) {
                    // r() gets the controller first. Then a s4_2 built from -6 is passed to
                    // n1_2.o.
                    session.r(controller);
                    session.e.getClass();
                    n1_2.o(new s4_2(-6));
                }
            }
        }

    }

    @Override
    public final void accept(Object listener) {
        d1_2 controller;
        z2.d0_2 callback;

        // Kinds 19, 20 and 22 only null-check the controller and the listener. Kind 21 calls c()
        // on the listener. Other kinds null-check the listener after reading a wrapper from the
        // z2.l1_2 owner.
        switch(this.a) {
            case 19:
                controller = (d1_2)this.b;
                callback = (z2.d0_2)listener;
                controller.getClass();
                callback.getClass();
                return;
            case 20:
                controller = (d1_2)this.b;
                callback = (z2.d0_2)listener;
                controller.getClass();
                callback.getClass();
                return;
            case 21: {
                controller = (d1_2)this.b;
                callback = (z2.d0_2)listener;
                z2.f0_2 wrapper = controller.a;
                // Objects of kind 21 are created in f() when the session commands change, and they
                // are handed to the wrapper's U0().
                callback.c();
                return;
            }
            case 22:
                controller = (d1_2)this.b;
                callback = (z2.d0_2)listener;
                controller.getClass();
                callback.getClass();
                return;
            default: {
                z2.l1_2 owner = (z2.l1_2)this.b;
                callback = (z2.d0_2)listener;
                z2.f0_2 wrapper = owner.e.b;
                callback.getClass();
            }
        }
    }

    @Override
    public final x1_2 b(int groupIndex, w0.l1_2 group, int[] formatSupport) {
        // Kind 12 builds p1.o candidates with a viewport flag. Other kinds build p1.l_2 candidates
        // that carry the language string from the second payload.
        switch(this.a) {
            case 12: {
                p1.j_2 parameters = (p1.j_2)this.b;
                int[] mixedSupports = (int[])this.c;
                v1_2 ordering = p1.p_2.j;
                int mixedSupport = mixedSupports[groupIndex];
                int viewportWidth = parameters.i;
                int viewportHeight;
                int maxPixels;
                // A viewport side of Integer.MAX_VALUE means no limit. In that case maxPixels
                // stays MAX_VALUE and every track counts as inside the viewport.
                if (viewportWidth != Integer.MAX_VALUE && (viewportHeight = parameters.j) != Integer.MAX_VALUE) {
                    maxPixels = Integer.MAX_VALUE;
                    // Finds the smallest pixel count among tracks that nearly fill the largest
                    // size fitting the viewport at that track's own aspect ratio.
                    for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
                        w0.s_2 format = group.d[trackIndex];
                        int width = format.t;
                        // Tracks with a non-positive width or height are skipped, so they cannot
                        // lower the limit.
                        if (width > 0) {
                            int height = format.u;
                            if (height > 0) {
                                int boundWidth;
                                int boundHeight;
                                // Swap the viewport bounds when the orientation may change and differs from the video's.
                                if (parameters.k && (width > height) != (viewportWidth > viewportHeight)) {
                                    boundHeight = viewportWidth;
                                    boundWidth = viewportHeight;
                                } else {
                                    boundWidth = viewportWidth;
                                    boundHeight = viewportHeight;
                                }

                                // Cross-multiplying compares aspect ratios without division:
                                // width/height >= boundWidth/boundHeight exactly when
                                // width*boundHeight >= height*boundWidth.
                                int scaledWidth = width * boundHeight;
                                int scaledHeight = height * boundWidth;
                                Point maxSize;
                                // Example: a 1920x1080 track in a 1280x720 bound gives 1920*720 =
                                // 1382400 and 1080*1280 = 1382400. The sides are equal, so the
                                // width is pinned to 1280 and the height comes from f(1382400,
                                // 1920).
                                if (scaledWidth >= scaledHeight) {
                                    maxSize = new Point(boundWidth, z0.d0_2.f(scaledHeight, width));
                                } else {
                                    maxSize = new Point(z0.d0_2.f(scaledWidth, height), boundHeight);
                                }

                                int formatWidth = format.t;
                                int pixelCount = formatWidth * height;
                                // A track qualifies when both sides reach 98% of the fitted size,
                                // truncated to int. For a fitted 1280x720 the minimums are 1254
                                // and 705, so a 1280x720 track qualifies and a 1024x576 one does
                                // not. Among the tracks that qualify, the smallest pixel count
                                // wins.
                                if (formatWidth >= (int)((float)maxSize.x * 0.98F) && height >= (int)((float)maxSize.y * 0.98F) && pixelCount < maxPixels) {
                                    maxPixels = pixelCount;
                                }
                            }
                        }
                    }
                } else {
                    maxPixels = Integer.MAX_VALUE;
                }

                n0_2 builder = r0_2.n();

                for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
                    int trackPixels = group.d[trackIndex].b();
                    // When a limit exists, a track is inside only if its b() is known (not -1) and
                    // no larger than the smallest qualifying track. Tracks with more pixels than
                    // that are marked outside.
                    boolean withinViewport = maxPixels == Integer.MAX_VALUE || trackPixels != -1 && trackPixels <= maxPixels;
                    // formatSupport is indexed per track, while mixedSupport is one value per
                    // group, taken from the second payload at groupIndex.
                    builder.H(new p1.o(groupIndex, group, trackIndex, parameters, formatSupport[trackIndex], mixedSupport, withinViewport));
                }

                // Returns one candidate per track, in track order. An empty group gives an empty
                // list.
                return builder.N();
            }
            default: {
                p1.j_2 parameters = (p1.j_2)this.b;
                String language = (String)this.c;
                v1_2 ordering = p1.p_2.j;
                n0_2 builder = r0_2.n();

                for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
                    builder.H(new p1.l_2(groupIndex, group, trackIndex, parameters, formatSupport[trackIndex], language));
                }

                return builder.N();
            }
        }
    }

    @Override
    public final void d(Object listener, w0.q_2 flags) {
        a0_2 collector = (a0_2)this.b;
        b1_2 player = (b1_2)this.c;
        c analyticsListener = (c)listener;
        // Pairs the event flags with collector.e. Event times are later looked up per flag through
        // the SparseArray held in c_2.
        l5.a_2 events = new l5.a_2(flags, collector.e);
        e0_2 metrics = (e0_2)analyticsListener;
        metrics.getClass();
        // An empty batch returns here, so none of the session, error, format, network or state
        // checks below run.
        if (((w0.q_2) events.b).a.size() == 0) {
            return;
        }

        int index = 0;
        // First pass: each flagged event updates the session manager in flag order. Events 0 and
        // 11 can close sessions; any other event passes its time to the manager's e().
        while (true) {
            int size = ((w0.q_2) events.b).a.size();
            // Reset to 1 on each pass. For event 11 it is cleared when metrics.k is non-zero.
            int autoTransition = 1;
            if (index >= size) {
                break;
            }
            int eventType = ((w0.q_2) events.b).b(index);
            // getClass() makes a missing event time for a set flag fail at once with
            // NullPointerException.
            b_2 eventTime = (b_2) ((SparseArray) events.c_2).get(eventType);
            eventTime.getClass();
            if (eventType == 0) {
                c0_2 sessionManager = metrics.b;
                // The manager is locked while its session map is iterated and changed, so each
                // removal and its listener call happen together with no other thread editing the
                // map.
                synchronized (sessionManager) {
                    sessionManager.d.getClass();
                    k1_2 previousTimeline = sessionManager.e;
                    // The previous timeline is kept so that each session can compare it with the
                    // new one in b().
                    sessionManager.e = eventTime.b;
                    Iterator iterator = sessionManager.c.values().iterator();
                    while (iterator.hasNext()) {
                        b0_2 session = (b0_2) iterator.next();
                        // A session stays only when b() says it survives the timeline change and
                        // a() is false for this event time. Otherwise it is removed. If its e flag
                        // is set, the manager's a() runs on it first when its ID equals the
                        // current ID f, and then the listener's d() gets the session ID.
                        if (session.b(previousTimeline, sessionManager.e) && !session.a(eventTime)) {
                            continue;
                        }
                        iterator.remove();
                        if (session.e) {
                            if (session.a.equals(sessionManager.f)) {
                                sessionManager.a(session);
                            }
                            f0_2 sessionListener = sessionManager.d;
                            String sessionId = session.a;
                            ((e0_2) sessionListener).d(eventTime, sessionId);
                        }
                    }
                    // After pruning, d() updates the manager with the event time.
                    sessionManager.d(eventTime);
                }
            } else if (eventType == 11) {
                c0_2 sessionManager = metrics.b;
                int discontinuityReason = metrics.k;
                synchronized (sessionManager) {
                    sessionManager.d.getClass();
                    if (discontinuityReason != 0) {
                        autoTransition = 0;
                    }
                    Iterator iterator = sessionManager.c.values().iterator();
                    while (iterator.hasNext()) {
                        b0_2 session = (b0_2) iterator.next();
                        // For event 11, b() is not consulted; only a() decides whether a session
                        // is removed.
                        if (session.a(eventTime)) {
                            iterator.remove();
                            if (session.e) {
                                boolean isCurrent = session.a.equals(sessionManager.f);
                                if (autoTransition != 0 && isCurrent) {
                                    boolean sessionFlag = session.f;
                                }
                                if (isCurrent) {
                                    sessionManager.a(session);
                                }
                                f0_2 sessionListener = sessionManager.d;
                                String sessionId = session.a;
                                ((e0_2) sessionListener).d(eventTime, sessionId);
                            }
                        }
                    }
                    sessionManager.d(eventTime);
                }
            } else {
                metrics.b.e(eventTime);
            }
            index++;
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();
        // For event 0, when a metrics builder exists in j, c() is given the new timeline and the
        // period ID.
        if (events.c(0)) {
            b_2 eventTime = (b_2) ((SparseArray) events.c_2).get(0);
            eventTime.getClass();
            if (metrics.j != null) {
                metrics.c(eventTime.b, eventTime.d);
            }
        }

        // On event 2, looks for the DRM init data of the first selected track that has any,
        // scanning groups and then tracks in order.
        if (events.c(2) && metrics.j != null) {
            s7.a_2 groups = player.e0().a.listIterator(0);
            w0.n drmInitData;
            search: while (true) {
                if (!groups.hasNext()) {
                    drmInitData = null;
                    break;
                }
                r1_2 trackGroup = (r1_2) groups.next();
                for (int trackIndex = 0; trackIndex < trackGroup.a; trackIndex++) {
                    if (trackGroup.e[trackIndex]) {
                        drmInitData = trackGroup.b.d[trackIndex].r;
                        if (drmInitData != null) {
                            break search;
                        }
                    }
                }
            }
            // If no selected track has DRM data, the builder is not touched.
            if (drmInitData != null) {
                PlaybackMetrics.Builder builder = metrics.j;
                int sdkInt = z0.d0_2.a;
                // Scans schemes in order. The first UUID equal to w0.i_2.d, e or c gives type 3, 2
                // or 6, and other UUIDs are skipped. If none matches, type 1 is set.
                int schemeIndex = 0;
                while (true) {
                    int drmType;
                    if (schemeIndex < drmInitData.d) {
                        UUID uuid = drmInitData.a[schemeIndex].b;
                        if (uuid.equals(w0.i_2.d)) {
                            drmType = 3;
                        } else if (uuid.equals(w0.i_2.e)) {
                            drmType = 2;
                        } else {
                            if (!uuid.equals(w0.i_2.c)) {
                                schemeIndex++;
                                continue;
                            }
                            drmType = 6;
                        }
                    } else {
                        drmType = 1;
                    }
                    com.google.android.gms.common.internal.m_2.k(builder, drmType);
                    break;
                }
            }
        }

        // Event 1011 is counted in z once per batch, however many times it occurred.
        if (events.c(1011)) {
            metrics.z++;
        }

        // A pending error in n is reported once: n is cleared after sending, so the next batch
        // does not repeat it.
        u0_2 error = metrics.n;
        if (error != null) {
            boolean isStateFour = metrics.v == 4;
            int errorCode = error.a;
            q0_2 errorInfo;
            // Error code 1001 maps straight to (20, 0) without looking at the cause.
            if (errorCode == 1001) {
                errorInfo = new q0_2(20, 0);
            } else {
                int rendererFailure;
                boolean isRendererError;
                // Only f1.o errors carry renderer data: j == 1 marks a renderer error, and n gives
                // its failure kind. Other error types count as non-renderer errors.
                if (error instanceof f1.o) {
                    f1.o playbackException = (f1.o) error;
                    isRendererError = playbackException.j == 1;
                    rendererFailure = playbackException.n;
                } else {
                    rendererFailure = 0;
                    isRendererError = false;
                }
                Throwable cause = error.getCause();
                // Every error other than 1001 must have a cause; a null cause throws
                // NullPointerException here.
                cause.getClass();
                // IOException causes are sorted into HTTP, network, DRM and file cases. All other
                // causes go to the renderer branch further down.
                if (cause instanceof IOException) {
                    if (cause instanceof c1.c0_2) {
                        c1.c0_2 responseException = (c1.c0_2) cause;
                        // A c1.c0_2 cause reports its d field as the sub-code, giving (5, d).
                        errorInfo = new q0_2(5, responseException.d);
                    } else if (!(cause instanceof c1.b0_2) && !(cause instanceof s0_2)) {
                        boolean isHttpException = cause instanceof c1.a0_2;
                        if (!isHttpException && !(cause instanceof k0_2)) {
                            // Error code 1002 takes precedence over every cause type left in this
                            // branch.
                            if (errorCode == 1002) {
                                errorInfo = new q0_2(21, 0);
                            } else if (cause instanceof i1.k_2) {
                                Throwable drmCause = cause.getCause();
                                drmCause.getClass();
                                int sdkInt = z0.d0_2.a;
                                // MediaDrmStateException is only checked from API 21, where
                                // getDiagnosticInfo is available. The diagnostic string is turned
                                // into a number by s(), and r() of that number picks the code.
                                if (sdkInt >= 21 && drmCause instanceof MediaDrm.MediaDrmStateException) {
                                    int diagnosticCode = z0.d0_2.s(((MediaDrm.MediaDrmStateException) drmCause)
                                            .getDiagnosticInfo());
                                    int drmErrorCode;
                                    // r() results 6002, 6003, 6004 and 6005 give 24, 28, 25 and
                                    // 26; any other value gives 27. The diagnostic number becomes
                                    // the sub-code.
                                    switch (z0.d0_2.r(diagnosticCode)) {
                                        case 6002:
                                            drmErrorCode = 24;
                                            break;
                                        case 6003:
                                            drmErrorCode = 28;
                                            break;
                                        case 6004:
                                            drmErrorCode = 25;
                                            break;
                                        case 6005:
                                            drmErrorCode = 26;
                                            break;
                                        default:
                                            drmErrorCode = 27;
                                            break;
                                    }
                                    errorInfo = new q0_2(drmErrorCode, diagnosticCode);
                                } else if (sdkInt >= 23 && drmCause instanceof MediaDrmResetException) {
                                    errorInfo = new q0_2(27, 0);
                                } else if (drmCause instanceof NotProvisionedException) {
                                    errorInfo = new q0_2(24, 0);
                                } else if (drmCause instanceof DeniedByServerException) {
                                    errorInfo = new q0_2(29, 0);
                                } else if (drmCause instanceof i1.f0_2) {
                                    errorInfo = new q0_2(23, 0);
                                } else if (drmCause instanceof i1.g_2) {
                                    errorInfo = new q0_2(28, 0);
                                } else {
                                    errorInfo = new q0_2(30, 0);
                                }
                            } else if (cause instanceof c1.x_2 && cause.getCause() instanceof FileNotFoundException) {
                                Throwable fileCause = cause.getCause();
                                fileCause.getClass();
                                Throwable rootCause = fileCause.getCause();
                                if (z0.d0_2.a >= 21 && rootCause instanceof ErrnoException
                                        && ((ErrnoException) rootCause).errno == OsConstants.EACCES) {
                                    errorInfo = new q0_2(32, 0);
                                } else {
                                    errorInfo = new q0_2(31, 0);
                                }
                            } else {
                                errorInfo = new q0_2(9, 0);
                            }
                        } else if (z0.s_2.c(metrics.a).d() == 1) {
                            errorInfo = new q0_2(3, 0);
                        } else {
                            Throwable networkCause = cause.getCause();
                            // Otherwise an unknown host gives 6, a socket timeout 7, a c1.a0_2
                            // with c == 1 gives 4, and anything else 8.
                            if (networkCause instanceof UnknownHostException) {
                                errorInfo = new q0_2(6, 0);
                            } else if (networkCause instanceof SocketTimeoutException) {
                                errorInfo = new q0_2(7, 0);
                            } else if (isHttpException && ((c1.a0_2) cause).c == 1) {
                                errorInfo = new q0_2(4, 0);
                            } else {
                                errorInfo = new q0_2(8, 0);
                            }
                        }
                    } else {
                        errorInfo = new q0_2(isStateFour ? 10 : 11, 0);
                    }
                } else {
                    // Starts at 24, so the 6002 case of the crypto switch below keeps that value.
                    int cryptoErrorCode = 24;
                    // Renderer failure kinds 0 and 1 give 35, 3 gives 15, and 2 gives 23. Renderer
                    // errors of other kinds fall through to the cause checks.
                    if (isRendererError && (rendererFailure == 0 || rendererFailure == 1)) {
                        errorInfo = new q0_2(35, 0);
                    } else if (isRendererError && rendererFailure == 3) {
                        errorInfo = new q0_2(15, 0);
                    } else if (isRendererError && rendererFailure == 2) {
                        errorInfo = new q0_2(23, 0);
                    } else if (cause instanceof k1.r_2) {
                        // The sub-code is the number that s() derives from the exception's d
                        // string.
                        int diagnosticCode = z0.d0_2.s(((k1.r_2) cause).d);
                        errorInfo = new q0_2(13, diagnosticCode);
                    } else if (cause instanceof k1.m_2) {
                        k1.m_2 decoderException = (k1.m_2) cause;
                        errorInfo = new q0_2(14, decoderException.a);
                    } else if (cause instanceof OutOfMemoryError) {
                        errorInfo = new q0_2(14, 0);
                    } else if (cause instanceof h1.t_2) {
                        h1.t_2 initException = (h1.t_2) cause;
                        errorInfo = new q0_2(17, initException.a);
                    } else if (cause instanceof h1.v_2) {
                        h1.v_2 writeException = (h1.v_2) cause;
                        errorInfo = new q0_2(18, writeException.a);
                    } else if (cause instanceof MediaCodec.CryptoException) {
                        int cryptoCode = ((MediaCodec.CryptoException) cause).getErrorCode();
                        // Uses the same table as the DRM state path: 6002 to 6005 give 24, 28, 25
                        // and 26, and anything else gives 27. The raw crypto code is the sub-code.
                        switch (z0.d0_2.r(cryptoCode)) {
                            case 6002:
                                break;
                            case 6003:
                                cryptoErrorCode = 28;
                                break;
                            case 6004:
                                cryptoErrorCode = 25;
                                break;
                            case 6005:
                                cryptoErrorCode = 26;
                                break;
                            default:
                                cryptoErrorCode = 27;
                                break;
                        }
                        errorInfo = new q0_2(cryptoErrorCode, cryptoCode);
                    } else {
                        // Any cause that is not an IOException and matches no type above gives 22.
                        errorInfo = new q0_2(22, 0);
                    }
                }
            }
            // The time is measured from metrics.d using the single elapsedRealtime read above, so
            // every event sent in this batch carries the same timestamp.
            PlaybackErrorEvent errorEvent = com.google.android.gms.common.internal.m_2.c()
                    .setTimeSinceCreatedMillis(elapsedRealtime - metrics.d).setErrorCode(errorInfo.a)
                    .setSubErrorCode(errorInfo.b).setException(error).build();
            metrics.c.reportPlaybackErrorEvent(errorEvent);
            metrics.A = true;
            metrics.n = null;
        }

        // When tracks change and at least one of video, audio or text is present, each type that
        // is now absent has its stored format cleared, and e() is called with a null format.
        if (events.c(2)) {
            s1_2 tracks = player.e0();
            boolean hasVideo = tracks.b(2);
            boolean hasAudio = tracks.b(1);
            boolean hasText = tracks.b(3);
            if (hasVideo || hasAudio || hasText) {
                // The first argument of e() is 1 for video, 0 for audio and 2 for text, matching
                // the stored fields r, s and t.
                if (!hasVideo && !z0.d0_2.a(metrics.r, null)) {
                    int reason = metrics.r == null ? 1 : 0;
                    metrics.r = null;
                    metrics.e(1, elapsedRealtime, null, reason);
                }
                if (!hasAudio && !z0.d0_2.a(metrics.s, null)) {
                    int reason = metrics.s == null ? 1 : 0;
                    metrics.s = null;
                    metrics.e(0, elapsedRealtime, null, reason);
                }
                if (!hasText && !z0.d0_2.a(metrics.t, null)) {
                    int reason = metrics.t == null ? 1 : 0;
                    metrics.t = null;
                    metrics.e(2, elapsedRealtime, null, reason);
                }
            }
        }

        // Pending formats, filled by kind 10 in invoke(), are only applied when a() accepts them.
        if (metrics.a(metrics.o)) {
            u.k_2 pendingVideo = metrics.o;
            w0.s_2 format = (w0.s_2) pendingVideo.c;
            // A video format without a height (u == -1) stays pending, so a later kind 11 can add
            // the size before it is reported.
            if (format.u != -1) {
                int selectionReason = pendingVideo.b;
                if (!z0.d0_2.a(metrics.r, format)) {
                    // A selection reason of 0 becomes 1 when no format was stored before. For
                    // example, the first video format with reason 0 is reported with 1, while
                    // later changes keep their own reason. An unchanged format is not reported
                    // again, but its pending entry is still cleared.
                    int reason = metrics.r == null && selectionReason == 0 ? 1 : selectionReason;
                    metrics.r = format;
                    metrics.e(1, elapsedRealtime, format, reason);
                }
                metrics.o = null;
            }
        }
        if (metrics.a(metrics.p)) {
            u.k_2 pendingAudio = metrics.p;
            w0.s_2 format = (w0.s_2) pendingAudio.c;
            int selectionReason = pendingAudio.b;
            if (!z0.d0_2.a(metrics.s, format)) {
                int reason = metrics.s == null && selectionReason == 0 ? 1 : selectionReason;
                metrics.s = format;
                metrics.e(0, elapsedRealtime, format, reason);
            }
            metrics.p = null;
        }
        if (metrics.a(metrics.q)) {
            u.k_2 pendingText = metrics.q;
            w0.s_2 format = (w0.s_2) pendingText.c;
            int selectionReason = pendingText.b;
            if (!z0.d0_2.a(metrics.t, format)) {
                int reason = metrics.t == null && selectionReason == 0 ? 1 : selectionReason;
                metrics.t = format;
                metrics.e(2, elapsedRealtime, format, reason);
            }
            metrics.q = null;
        }

        // Maps the d() value to the network type sent to the platform. Unlisted values, such as 6
        // and 8, give 1.
        int networkType;
        switch (z0.s_2.c(metrics.a).d()) {
            case 0:
                networkType = 0;
                break;
            case 1:
                networkType = 9;
                break;
            case 2:
                networkType = 2;
                break;
            case 3:
                networkType = 4;
                break;
            case 4:
                networkType = 5;
                break;
            case 5:
                networkType = 6;
                break;
            case 7:
                networkType = 3;
                break;
            case 9:
                networkType = 8;
                break;
            case 10:
                networkType = 7;
                break;
            default:
                networkType = 1;
                break;
        }
        // A network event is only sent when the type differs from the last one stored in m, so
        // repeated batches on the same network send nothing.
        if (networkType != metrics.m) {
            metrics.m = networkType;
            NetworkEvent networkEvent = d0_2.d().setNetworkType(networkType)
                    .setTimeSinceCreatedMillis(elapsedRealtime - metrics.d).build();
            metrics.c.reportNetworkEvent(networkEvent);
        }

        // u is cleared once the player is no longer in state 2.
        if (player.b() != 2) {
            metrics.u = false;
        }
        // w is set by event 10 while T() is non-null, and cleared whenever T() is null.
        if (player.T() == null) {
            metrics.w = false;
        } else if (events.c(10)) {
            metrics.w = true;
        }
        int playbackState = player.b();
        int state;
        // Priority order is u, then w, then the player state. State 4 gives 11. State 3 gives 4, 9
        // or 3, decided by r() and q0(). State 1 gives 12 unless nothing was reported yet. Any
        // other case keeps l.
        if (metrics.u) {
            state = 5;
        } else if (metrics.w) {
            state = 13;
        } else if (playbackState == 4) {
            state = 11;
        } else if (playbackState == 2) {
            // In state 2, the result is 2 if the last reported state was 0, 2 or 12. Otherwise it
            // is 7, 6 or 10, decided by r() and q0().
            int previousState = metrics.l;
            if (previousState != 0 && previousState != 2 && previousState != 12) {
                if (!player.r()) {
                    state = 7;
                } else if (player.q0() == 0) {
                    state = 6;
                } else {
                    state = 10;
                }
            } else {
                state = 2;
            }
        } else if (playbackState == 3) {
            if (!player.r()) {
                state = 4;
            } else if (player.q0() != 0) {
                state = 9;
            } else {
                state = 3;
            }
        } else if (playbackState == 1 && metrics.l != 0) {
            state = 12;
        } else {
            state = metrics.l;
        }
        // Only a changed state is sent. l keeps the last sent value for the next comparison, and A
        // is set as in the error path.
        if (metrics.l != state) {
            metrics.l = state;
            metrics.A = true;
            PlaybackStateEvent stateEvent = d0_2.o().setState(metrics.l)
                    .setTimeSinceCreatedMillis(elapsedRealtime - metrics.d).build();
            metrics.c.reportPlaybackStateEvent(stateEvent);
        }

        // Event 1028 closes every session. The current session goes through a() first, then each
        // session is removed, and for those with e set the listener is told, unless no listener is
        // set.
        if (events.c(1028)) {
            c0_2 sessionManager = metrics.b;
            b_2 eventTime = (b_2) ((SparseArray) events.c_2).get(1028);
            eventTime.getClass();
            synchronized (sessionManager) {
                String currentSessionId = sessionManager.f;
                if (currentSessionId != null) {
                    b0_2 currentSession = (b0_2) sessionManager.c.get(currentSessionId);
                    currentSession.getClass();
                    sessionManager.a(currentSession);
                }
                Iterator iterator = sessionManager.c.values().iterator();
                while (iterator.hasNext()) {
                    b0_2 session = (b0_2) iterator.next();
                    iterator.remove();
                    if (session.e) {
                        f0_2 sessionListener = sessionManager.d;
                        if (sessionListener != null) {
                            String sessionId = session.a;
                            ((e0_2) sessionListener).d(eventTime, sessionId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void e(z2.u_2 callback, int sequence) throws RemoteException {
        d1_2 controller;
        // Each kind sends one value to the remote callback along with the controller's c_2 and the
        // sequence number. A RemoteException from the callback propagates to the caller.
        switch(this.a) {
            case 14: {
                controller = (d1_2)this.b;
                v0_2 parameters = (v0_2)this.c;
                controller.getClass();
                parameters.getClass();
                Bundle bundle = new Bundle();
                // The two floats a and b are stored under the keys v0_2.e and v0_2.f.
                bundle.putFloat(v0_2.e, parameters.a);
                bundle.putFloat(v0_2.f, parameters.b);
                callback.I0(controller.c_2, sequence, bundle);
                return;
            }
            case 15: {
                controller = (d1_2)this.b;
                List items = (List)this.c;
                controller.getClass();
                // The list goes through n0.f_2.U with an e_2(1), and the result is wrapped in
                // w0.h_2 before sending.
                w0.h_2 itemList = new w0.h_2(n0.f_2.U(new e_2(1), items));
                callback.i0(controller.c_2, sequence, itemList);
                return;
            }
            case 16: {
                controller = (d1_2)this.b;
                q1_2 trackParameters = (q1_2)this.c;
                // Sends the Bundle that c() of the track parameters produces.
                callback.y0(controller.c_2, sequence, trackParameters.c());
                return;
            }
            default: {
                controller = (d1_2)this.b;
                w0.n0_2 metadata = (w0.n0_2)this.c;
                controller.getClass();
                // Any kind other than 14, 15 and 16 treats the second payload as w0.n0_2 and sends
                // its c() Bundle.
                Bundle bundle = metadata.c();
                callback.p0(controller.c_2, sequence, bundle);
            }
        }
    }

    @Override
    public final void f(d1_2 controller) {
        // Kind 25 applies a new state with exclusions. Other kinds apply new session and player
        // commands. Both do nothing when the controller is not connected.
        switch(this.a) {
            case 25: {
                b4_2 newState = (b4_2)this.b;
                z3_2 exclusions = (z3_2)this.c;
                int pendingCount = z2.q1_2.f;
                if (controller.isConnected()) {
                    b4_2 pendingState = controller.C;
                    // A state held back by an earlier call is merged with the new one first, so
                    // two held-back updates combine instead of the newer one replacing the older.
                    if (pendingState != null) {
                        z3_2 pendingExclusions = controller.D;
                        if (pendingExclusions != null) {
                            Pair merged = y3_2.e(pendingState, pendingExclusions, newState, exclusions, controller.u);
                            newState = (b4_2)merged.first;
                            exclusions = (z3_2)merged.second;
                        }
                    }

                    Integer noChange = null;
                    controller.C = null;
                    controller.D = null;
                    // While k is non-empty, the merged state is kept in C and D, where the next
                    // kind-25 call merges with it. Otherwise C and D stay null and the state is
                    // applied at once.
                    if (!controller.k.isEmpty()) {
                        controller.C = newState;
                        controller.D = exclusions;
                    } else {
                        b4_2 oldState = controller.o;
                        // Merging the current state o with z3_2.c gives the new o.
                        b4_2 mergedState = (b4_2)y3_2.e(oldState, z3_2.c, newState, exclusions, controller.u).first;
                        controller.o = mergedState;
                        // Each reason passed to h1 is null when its part did not change. For
                        // example, the position reason is only f when d or e differ between the
                        // old and new state.
                        Integer positionReason = oldState.d.equals(newState.d) && oldState.e.equals(newState.e) ? null
                                : Integer.valueOf(mergedState.f);
                        Integer itemReason = !z0.d0_2.a(oldState.s(), mergedState.s()) ? Integer.valueOf(mergedState.b) : null;
                        Integer timelineReason = !oldState.j.equals(mergedState.j) ? Integer.valueOf(mergedState.k) : null;
                        int oldValue = oldState.u;
                        int newValue = mergedState.u;
                        // h1 receives the timeline reason k when j changed, the new u when u or t
                        // changed, the position reason, and b as the item reason when s() differs.
                        controller.h1(oldState, mergedState, timelineReason,
                                oldValue != newValue || oldState.t != mergedState.t ? Integer.valueOf(newValue) : noChange,
                                positionReason, itemReason);
                    }
                }
                return;
            }
            default: {
                p4_2 sessionCommands = (p4_2)this.b;
                x0_2 playerCommands = (x0_2)this.c;
                int pendingCount = z2.q1_2.f;
                if (controller.isConnected()) {
                    // Both command sets are compared with z0.d0_2.a, and nothing changes when both
                    // compare equal.
                    boolean playerCommandsChanged = !z0.d0_2.a(controller.s, playerCommands);
                    boolean sessionCommandsChanged = !z0.d0_2.a(controller.r, sessionCommands);
                    if (playerCommandsChanged || sessionCommandsChanged) {
                        controller.r = sessionCommands;
                        boolean availableCommandsChanged;
                        if (playerCommandsChanged) {
                            controller.s = playerCommands;
                            x0_2 previousCommands = controller.u;
                            // Available commands u are rebuilt from the new player commands and t.
                            // If u changes, listeners get event 13 through a z2.r0_2 of kind 21.
                            controller.u = d1_2.R0(playerCommands, controller.t);
                            availableCommandsChanged = !z0.d0_2.a(controller.u, previousCommands);
                        } else {
                            availableCommandsChanged = false;
                        }

                        boolean layoutChanged;
                        // The layout q is only rebuilt when the session commands or the available
                        // commands changed.
                        if (!sessionCommandsChanged && !availableCommandsChanged) {
                            layoutChanged = false;
                        } else {
                            x1_2 previousLayout = controller.q;
                            controller.q = z2.b_2.a(controller.p, sessionCommands, controller.u);
                            layoutChanged = !controller.q.equals(previousLayout);
                        }

                        if (availableCommandsChanged) {
                            z2.r0_2 notifier = new z2.r0_2(controller, 21);
                            controller.i.k(13, notifier);
                        }

                        z2.f0_2 wrapper = controller.a;
                        if (sessionCommandsChanged) {
                            wrapper.U0(new w_2(21, controller, sessionCommands));
                        }

                        if (layoutChanged) {
                            wrapper.getClass();
                            // n0.f_2.i is given whether the current thread's looper is the
                            // wrapper's, before d.d() is called.
                            n0.f_2.i(Looper.myLooper() == wrapper.e.getLooper());
                            wrapper.d.d();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void h(b2_2 callback, int index) {
        f4_2 oldPlayer = (f4_2)this.b;
        f4_2 newPlayer = (f4_2)this.c;
        int sessionConstant = n2_2.C;
        // Passes the index and both players, old first, to the callback's n().
        callback.n(index, oldPlayer, newPlayer);
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 0 to 3 and 5 to 9 only null-check the listener. Kind 4 falls to the default
        // branch.
        switch(this.a) {
            case 0:
                ((c)listener).getClass();
                return;
            case 1:
                ((c)listener).getClass();
                return;
            case 2:
                ((c)listener).getClass();
                return;
            case 3:
                ((c)listener).getClass();
                return;
            case 5:
                ((c)listener).getClass();
                return;
            case 6:
                ((c)listener).getClass();
                return;
            case 7:
                ((c)listener).getClass();
                return;
            case 8:
                ((c)listener).getClass();
                return;
            case 9:
                ((c)listener).getClass();
                return;
            case 10: {
                b_2 eventTime = (b_2)this.b;
                m1.y_2 loadData = (m1.y_2)this.c;
                e0_2 metrics = (e0_2)(c)listener;
                metrics.getClass();
                // Load events without a period ID are dropped, since the session ID below needs
                // one.
                if (eventTime.d != null) {
                    w0.s_2 format = loadData.c;
                    format.getClass();
                    m1.c0_2 periodId = eventTime.d;
                    periodId.getClass();
                    k1_2 timeline = eventTime.b;
                    // The session ID comes from the manager for this timeline and period. It is
                    // stored with the format and selection reason in a pending entry that d()
                    // reports later.
                    String sessionId = metrics.b.c(timeline, periodId);
                    int selectionReason = loadData.d;
                    u.k_2 pendingFormat = new u.k_2(format, selectionReason, sessionId);
                    int trackType = loadData.b;
                    // Track types 0 and 2 fill the video slot o, 1 fills the audio slot p, and 3
                    // fills the text slot q. Other types are dropped.
                    if (trackType != 0) {
                        if (trackType != 1) {
                            if (trackType != 2) {
                                if (trackType == 3) {
                                    metrics.q = pendingFormat;
                                }
                            } else {
                                metrics.o = pendingFormat;
                            }
                        } else {
                            metrics.p = pendingFormat;
                        }
                    } else {
                        metrics.o = pendingFormat;
                    }
                }
                return;
            }
            case 11: {
                w0.v1_2 videoSize = (w0.v1_2)this.c;
                e0_2 metrics = (e0_2)(c)listener;
                u.k_2 pendingVideo = metrics.o;
                if (pendingVideo != null) {
                    w0.s_2 format = (w0.s_2)pendingVideo.c;
                    // Only a pending video format that still lacks a height is rebuilt. The size's
                    // a and b are copied into the builder's s and t, so that d() can report the
                    // format.
                    if (format.u == -1) {
                        w0.r_2 formatBuilder = format.a();
                        formatBuilder.s = videoSize.a;
                        formatBuilder.t = videoSize.b;
                        w0.s_2 sizedFormat = new w0.s_2(formatBuilder);
                        int selectionReason = pendingVideo.b;
                        // The new entry keeps the original selection reason and session ID.
                        metrics.o = new u.k_2(sizedFormat, selectionReason, (String)pendingVideo.d);
                    }
                }

                int width = videoSize.a;
                return;
            }
            case 17: {
                w0.k0_2 mediaItem = (w0.k0_2)this.b;
                Integer reason = (Integer)this.c;
                ((w0.z0_2)listener).onMediaItemTransition(mediaItem, reason);
                return;
            }
            default: {
                m8.b_2 holder = (m8.b_2)this.b;
                Integer reason = (Integer)this.c;
                ((w0.z0_2)listener).onMediaItemTransition(((b4_2)holder.a).s(), reason);
            }
        }

    }
}
