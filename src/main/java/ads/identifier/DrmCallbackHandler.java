/*
 * Serves several unrelated roles through four untyped public fields whose types depend on the
 * constructor or caller that filled them, and each instance method casts them to the types its
 * role needs. A Context-built instance, shared through getInstance, parses a configured custom
 * domain into a Uri for host, authority and scheme lookups. Other setups hold a Spatializer, a DRM
 * data-source factory with a fallback URL and headers, a markable key-value store with one
 * background task slot, or a session's resumption state. License and provisioning requests both go
 * through fetchWithRedirects.
 */
package ads.identifier;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.Spatializer;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import datasource.CountingDataSource;
import datasource.DataSourceStream;
import datasource.HttpStatusException;
import datasource.PrefsStore;
import datasource.RequestSpec;
import datasource.RequestSpecBuilder;

import playback.HandlerExecutor;

import drm.DrmRequestException;
import drm.LicenseRequest;
import drm.ProvisioningRequest;

import app.widget.DomainConfigReader;

import metadata.KeyValueStore;
import metadata.SessionMetadata;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import selection.ConstraintTable;
import selection.SpatializerStateListener;

import callbacks.BoundCallback;

import collect.FrozenMap;

import media.Constants;
import media.Payload;
import media.PlaybackAttributes;
import media.PlayerRef;

import futures.ResultCallback;

import common.Logger;
import common.MediaUtil;

import session.ControllerRecord;
import session.ResumptionItems;
import session.ResumptionTask;
import session.SessionImpl;

import checks.Preconditions;

import spherical.TimedQueue;

import streams.ByteStreamUtils;

public final class DrmCallbackHandler implements ResultCallback {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	public static volatile DrmCallbackHandler instance;
	public Object extra;
	public boolean hostIsIp;
	public Object primary;
	public Object secondary;

	public DrmCallbackHandler() {
	}

	public DrmCallbackHandler(Context context) {
		this.primary = context.getApplicationContext();
		// Unwrap to the innermost base context
		ContextWrapper wrapper;
		for (; context instanceof ContextWrapper; context = wrapper.getBaseContext()) {
			wrapper = (ContextWrapper) context;
			// A wrapper with a null base is kept as the context, so the loop never moves on to
			// null.
			if (wrapper.getBaseContext() == null) {
				break;
			}
		}
		DomainConfigReader reader = new DomainConfigReader(context);
		this.secondary = reader;
		String configured = null;
		// Any failure here leaves extra null, so the host and scheme lookups return null and
		// hostIsIp is false.
		try {
			configured = reader.readCustomDomain();
			this.extra = Uri.parse(configured);
		} catch (Throwable t) {
			this.extra = null;
		}
		String host = getHost2();
		this.hostIsIp = host != null ? Pattern.matches("^\\d+(.\\d+)+", host) : false;
		StringBuilder builder = android.support.v4.media.d_2.w("Custom Domain config is[", configured, "] parsed is ");
		Uri uri = (Uri) this.extra;
		com.google.firebase.b_2.h("buychannelsdk",
				builder.append(uri != null ? uri.toString() : null).append(" IsIP=").append(this.hostIsIp).toString());
	}

	/**
	 * Any value but 5 allocates two 16-float 4x4 matrices and a TimedQueue; 5 gives a set, a map
	 * and a callback holding this instance.
	 */
	public DrmCallbackHandler(int i) {
		if (i != 5) {
			this.primary = new float[16];
			this.secondary = new float[16];
			this.extra = new TimedQueue();
			return;
		}
		this.hostIsIp = false;
		this.primary = new ArraySet();
		this.secondary = new HashMap();
		this.extra = new BoundCallback(this, 2);
	}

	/**
	 * large picks a capacity of 8192 over 1024; the mark on primary starts false, and secondary
	 * holds a queued task or null.
	 */
	public DrmCallbackHandler(SessionMetadata metadata, boolean large) {
		this.extra = metadata;
		this.secondary = new AtomicReference(null);
		this.hostIsIp = large;
		KeyValueStore store = new KeyValueStore(large ? 8192 : 1024);
		this.primary = new AtomicMarkableReference(store, false);
	}

	/**
	 * Builds a Y-axis rotation from the camera's column-major elements 8 and 10, normalised by
	 * their length: 8 = 0 and 10 = 2 give the identity, while 8 = 1 and 10 = 0 put 1 at entry 2
	 * and -1 at entry 8. If both are zero, the four entries become NaN.
	 */
	public static void buildBillboardMatrix(float[] matrix, float[] cameraMatrix) {
		Matrix.setIdentityM(matrix, 0);
		float sqrt = (float) Math.sqrt((cameraMatrix[10] * cameraMatrix[10]) + (cameraMatrix[8] * cameraMatrix[8]));
		matrix[0] = cameraMatrix[10] / sqrt;
		matrix[2] = cameraMatrix[8] / sqrt;
		matrix[8] = (-cameraMatrix[8]) / sqrt;
		matrix[10] = cameraMatrix[10] / sqrt;
	}

	// Follows up to five 307/308 redirects
	public static byte[] fetchWithRedirects(PrefsStore dataSource, String url, byte[] body, Map map) throws DrmRequestException {
		CountingDataSource fileDataSource = new CountingDataSource(dataSource.createDataSource());
		Map map2 = Collections.emptyMap();
		Uri parse = Uri.parse(url);
		Preconditions.checkNotNull(parse, "The uri must be set.");
		RequestSpec dataSpec = new RequestSpec(parse, 0L, 2, body, map, 0L, -1L, null, 1, null);
		// request moves with each redirect; dataSpec stays the first request and is the one that
		// failures report.
		RequestSpec request = dataSpec;
		int redirectCount = 0;
		while (true) {
			try {
				DataSourceStream dataSourceInputStream = new DataSourceStream(fileDataSource, request);
				try {
					return ByteStreamUtils.toByteArray(dataSourceInputStream);
				} catch (HttpStatusException e) {
					int responseCode = e.responseCode;
					String str = null;
					// The sixth redirect response is rethrown rather than followed.
					if ((responseCode == 307 || responseCode == 308) && redirectCount < 5) {
						Map map3 = e.headerFields;
						if (map3 != null) {
							List list = (List) map3.get("Location");
							if (list != null && !list.isEmpty()) {
								str = (String) list.get(0);
							}
						}
					}
					// Other statuses, or a redirect without a Location header, end the loop
					// through the outer catch.
					if (str == null) {
						throw e;
					}
					redirectCount++;
					RequestSpecBuilder builder = request.buildUpon();
					builder.uri = Uri.parse(str);
					request = builder.build();
				} finally {
					MediaUtil.closeQuietly(dataSourceInputStream);
				}
			} catch (Exception e2) {
				throw new DrmRequestException(dataSpec, Objects.requireNonNull(fileDataSource.lastOpenedUri),
						fileDataSource.upstream.getResponseHeaders(), fileDataSource.bytesRead, e2);
			}
		}
	}

	public static DrmCallbackHandler getInstance(Context context) {
		// Only the first call's context is used; later calls return the shared instance.
		if (instance == null) {
			synchronized (DrmCallbackHandler.class) {
				if (instance == null) {
					instance = new DrmCallbackHandler(context);
				}
			}
		}
		return instance;
	}

	public final boolean isFormatSpatializable(PlaybackAttributes audioAttributes, Payload format) {
		// E-AC-3 JOC at 16 channels is looked up as 12; a channel count with no channel mask (0)
		// is not spatializable.
		boolean equals = "audio/eac3-joc".equals(format.mimeType);
		int i = format.channelCount;
		if (equals && i == 16) {
			i = 12;
		}
		int p = MediaUtil.channelMaskFor(i);
		if (p == 0) {
			return false;
		}
		// Encoding 2 is 16-bit PCM; a sample rate of -1 is left unset.
		AudioFormat.Builder channelMask = new AudioFormat.Builder().setEncoding(2).setChannelMask(p);
		int sampleRate = format.sampleRate;
		if (sampleRate != -1) {
			channelMask.setSampleRate(sampleRate);
		}
		return ((Spatializer) this.primary).canBeSpatialized(
				(AudioAttributes) audioAttributes.getPlatform().attributes, channelMask.build());
	}

	public final void registerSpatializerListener(ConstraintTable constraintTable, Looper looper) {
		// Registers at most once: after the first call extra and secondary are non-null, so later
		// calls do nothing.
		if (this.extra == null && this.secondary == null) {
			this.extra = new SpatializerStateListener(constraintTable);
			Handler handler = new Handler(looper);
			this.secondary = handler;
			((Spatializer) this.primary)
					.addOnSpatializerStateChangedListener(new HandlerExecutor(1, handler),
							(Spatializer.OnSpatializerStateChangedListener) this.extra);
		}
	}

	public final byte[] requestLicense(UUID uuid, LicenseRequest provisionRequest) throws DrmRequestException {
		String licenseServerUrl = provisionRequest.url;
		// hostIsIp forces the fallback URL in secondary even when the request has its own; if both
		// are empty, nothing is sent and the error carries an empty URI.
		if (this.hostIsIp || TextUtils.isEmpty(licenseServerUrl)) {
			licenseServerUrl = (String) this.secondary;
		}
		if (TextUtils.isEmpty(licenseServerUrl)) {
			Map emptyMap = Collections.emptyMap();
			Uri uri = Uri.EMPTY;
			Preconditions.checkNotNull(uri, "The uri must be set.");
			RequestSpec dataSpec = new RequestSpec(uri, 0L, 1, null, emptyMap, 0L, -1L, null, 0, null);
			throw new DrmRequestException(dataSpec, uri, FrozenMap.EMPTY, 0L, new IllegalStateException("No license URL"));
		}
		HashMap hashMap = new HashMap();
		UUID uuid2 = Constants.PLAYREADY_UUID;
		hashMap.put("Content-Type",
				uuid2.equals(uuid) ? "text/xml" : Constants.CLEARKEY_UUID.equals(uuid) ? "application/json" : "application/octet-stream");
		if (uuid2.equals(uuid)) {
			hashMap.put("SOAPAction", "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense");
		}
		// putAll runs after the defaults, so headers in extra, copied while holding the map's own
		// lock, override Content-Type and SOAPAction.
		synchronized (this.extra) {
			hashMap.putAll((Map) this.extra);
		}
		return fetchWithRedirects((PrefsStore) this.primary, licenseServerUrl, provisionRequest.data, hashMap);
	}

	public final byte[] requestProvisioning(ProvisioningRequest request) throws DrmRequestException {
		String str = request.url;
		// The data, decoded as UTF-8, is appended after '&signedRequest=', so a URL ending in ?a=b
		// becomes ...?a=b&signedRequest=<data>; no body or headers are sent.
		String m = MediaUtil.fromUtf8Bytes(request.data);
		StringBuilder sb = new StringBuilder(str);
		sb.append("&signedRequest=");
		sb.append(m);
		return fetchWithRedirects((PrefsStore) this.primary, sb.toString(), null, Collections.emptyMap());
	}

	public final String getHost2() {
		Uri uri = (Uri) this.extra;
		return uri != null ? uri.getHost() : null;
	}

	public final String getAuthority() {
		Uri uri = (Uri) this.extra;
		// getPort is -1 when there is no port: host h with port 8080 gives "h:8080", without a
		// port "h", and with no Uri null.
		return ((uri != null ? uri.getPort() : -1) > -1 ? getHost2() + ":" + uri.getPort() : getHost2());
	}

	public final String getScheme2() {
		Uri uri = (Uri) this.extra;
		return uri != null ? uri.getScheme() : null;
	}

	public final boolean tryAddCacheEntry(String hostnameKey, String cacheEntry) {
		synchronized (this) {
			// A rejected put returns false without marking or scheduling anything.
			if (!((KeyValueStore) ((AtomicMarkableReference) this.primary).getReference()).put(hostnameKey, cacheEntry)) {
				return false;
			}
			((AtomicMarkableReference) this.primary).set((KeyValueStore) ((AtomicMarkableReference) this.primary).getReference(), true);
		}
		// Only the thread that fills the empty slot in secondary submits its task; if the slot is
		// already taken, the method returns true without submitting, and the loop retries only if
		// the slot emptied between compareAndSet and get.
		coil3.decode.b_2 b_2Var = new coil3.decode.b_2(this, 1);
		while (!((AtomicReference) this.secondary).compareAndSet(null, b_2Var)) {
			if (((AtomicReference) this.secondary).get() != null) {
				return true;
			}
		}
		((SessionMetadata) this.extra).worker.submit(b_2Var);
		return true;
	}

	@Override
	public final void onFailure(Throwable th) {
		// Here extra is the session and primary the controller, and hostIsIp only decides whether
		// the controller's interaction is finished.
		if (th instanceof UnsupportedOperationException) {
			Logger.warn("MediaSessionImpl",
					"UnsupportedOperationException: Make sure to implement MediaSession.Callback.onPlaybackResumption() if you add a media button receiver to your manifest or if you implement the recent media item contract with your MediaLibraryService.", th);
		} else {
			Logger.error("MediaSessionImpl",
					"Failure calling MediaSession.Callback.onPlaybackResumption(): " + th.getMessage(), th);
		}
		MediaUtil.handlePlayButton(((SessionImpl) this.extra).player);
		if (this.hostIsIp) {
			((SessionImpl) this.extra).finishPlayerInteraction((ControllerRecord) this.primary);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		ResumptionItems items = (ResumptionItems) result;
		ControllerRecord controller = (ControllerRecord) this.primary;
		boolean flag = this.hostIsIp;
		PlayerRef player = (PlayerRef) this.secondary;
		// Runs synchronously on the thread that delivered the result.
		Runnable runnable = new ResumptionTask(this, items, flag, controller, player);
		runnable.run();
	}
}
