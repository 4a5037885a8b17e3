/*
 * STAND-IN, not the app's code and not Google's: a plain BillingClient for this machine, where the
 * Play billing service can't run. The app builds it where it would build the library's client
 * (same constructor arguments). It answers UNPAID: no purchases, product details for the product
 * ids asked for, and a purchase flow that ends without a purchase (user canceled). Only a test's
 * own call (answerPurchased) makes a flow end with a purchase; nothing in the app calls it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class PlayBillingStandIn extends BillingClient {
    /** Purchases of this device (shared by every client, like the store). */
    private static final List<JSONObject> owned = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean answerPurchased = false;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private volatile int state = ConnectionState.DISCONNECTED;

    public PlayBillingStandIn(PendingPurchasesParams params, Context context, PurchasesUpdatedListener listener) {
        if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /** For tests only: from now on purchase flows end with a purchase (true) or canceled (false). */
    public static void answerPurchased(boolean purchased) {
        answerPurchased = purchased;
    }

    /** For tests only: back to an unpaid device with no purchases. */
    public static void reset() {
        answerPurchased = false;
        owned.clear();
    }

    /** For tests only: whether the purchase with this token was acknowledged. */
    public static boolean isAcknowledged(String purchaseToken) {
        synchronized (owned) {
            for (JSONObject p : owned) {
                if (p.optString("purchaseToken").equals(purchaseToken)) return p.optBoolean("acknowledged");
            }
        }
        return false;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /**
     * Setup is reported as OK at once, on the caller's thread. Play Billing instead binds to the
     * Play service and answers later.
     */
    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        state = ConnectionState.CONNECTED;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    @Override
    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    @Override
    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    @Override
    public int getConnectionState() {
        return state;
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.zza(), responseListener);
    }

    /**
     * The product type is ignored, so every stored purchase is returned. Play Billing returns only
     * purchases of the type asked for.
     */
    @Override
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        if (!isReady()) {
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<>());
            return;
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (JSONObject p : owned) {
                try {
                    list.add(new Purchase(p.toString(), ""));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list);
    }

    /**
     * Details are made up for any product id, with fixed USD prices. Play Billing returns only
     * products set up for the app.
     */
    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!isReady()) {
            responseListener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<>());
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        try {
            for (Object o : params.zza()) {
                QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) o;
                list.add(new ProductDetails(detailsJson(product.zza(), product.zzb()).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list);
    }

    /** A subscription whose period comes from its id (week/month/year); ids with "free" add a 3-day trial offer. */
    private JSONObject detailsJson(String productId, String type) throws JSONException {
        String period = productId.contains("week") ? "P1W" : productId.contains("year") ? "P1Y" : "P1M";
        long micros = period.equals("P1W") ? 4_990_000L : period.equals("P1Y") ? 39_990_000L : 9_990_000L;
        JSONArray offers = new JSONArray();
        offers.put(offer(productId, null, new JSONArray().put(phase(period, micros, 0, 1))));
        if (productId.contains("free")) {
            offers.put(offer(productId, "freetrial", new JSONArray()
                    .put(phase("P3D", 0L, 1, 2))
                    .put(phase(period, micros, 0, 1))));
        }
        return new JSONObject()
                .put("productId", productId)
                .put("type", type)
                .put("title", productId)
                .put("name", productId)
                .put("description", productId)
                .put("packageName", context.getPackageName())
                .put("subscriptionOfferDetails", offers);
    }

    private static JSONObject offer(String productId, String offerId, JSONArray phases) throws JSONException {
        JSONObject offer = new JSONObject()
                .put("basePlanId", "base")
                .put("offerIdToken", productId + "#" + (offerId == null ? "base" : offerId))
                .put("pricingPhases", phases)
                .put("offerTags", new JSONArray());
        if (offerId != null) offer.put("offerId", offerId);
        return offer;
    }

    private static JSONObject phase(String period, long micros, int cycles, int recurrence) throws JSONException {
        return new JSONObject()
                .put("billingPeriod", period)
                .put("priceCurrencyCode", "USD")
                .put("formattedPrice", micros == 0 ? "Free" : String.format(java.util.Locale.US, "$%.2f", micros / 1e6))
                .put("priceAmountMicros", micros)
                .put("recurrenceMode", recurrence)
                .put("billingCycleCount", cycles);
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The outcome arrives later through the listener, as from the store's purchase screen; a
        // flow that can't start is reported there too.
        Handler main = new Handler(Looper.getMainLooper());
        List<?> products = params.zzh();
        if (!isReady() || products == null || products.isEmpty()) {
            BillingResult failed = !isReady() ? result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected")
                    : result(BillingResponseCode.DEVELOPER_ERROR, "no product");
            main.post(() -> listener.onPurchasesUpdated(failed, null));
            return failed;
        }
        ProductDetails details = ((BillingFlowParams.ProductDetailsParams) products.get(0)).zza();
        // No purchase screen is shown and the activity is unused, unlike Play Billing. Unless
        // answerPurchased(true) was called, each flow ends as canceled.
        if (!answerPurchased) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "canceled"), null));
            return result(BillingResponseCode.OK, "");
        }
        try {
            JSONObject purchase = new JSONObject()
                    .put("orderId", "GPA.STANDIN-" + (owned.size() + 1))
                    .put("packageName", context.getPackageName())
                    .put("productId", details.getProductId())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("quantity", 1)
                    .put("autoRenewing", true)
                    .put("acknowledged", false);
            owned.add(purchase);
            List<Purchase> updated = new ArrayList<>();
            // The purchase carries an empty signature, while Play Billing signs each purchase it
            // hands out.
            updated.add(new Purchase(purchase.toString(), ""));
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), updated));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result(BillingResponseCode.OK, "");
    }

    /**
     * This answers whether or not the client is connected. Play Billing reports
     * SERVICE_DISCONNECTED when it is not ready.
     */
    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (owned) {
            for (JSONObject p : owned) {
                if (p.optString("purchaseToken").equals(params.getPurchaseToken())) {
                    try {
                        p.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
                    return;
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "unknown purchase"));
    }

    // Members the app never calls: the store feature is not offered here.
    private static BillingResult unsupported() {
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "not offered by the stand-in");
    }

    /**
     * Every feature is refused here, subscriptions included, while Play Billing reports OK for the
     * features the device supports.
     */
    @Override public BillingResult isFeatureSupported(String feature) { return unsupported(); }
    @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { return unsupported(); }
    @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { return unsupported(); }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return unsupported(); }
    /**
     * Consuming is refused here, while Play Billing consumes an owned in-app purchase.
     */
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { l.onConsumeResponse(unsupported(), p.getPurchaseToken()); }
    @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { l.onAlternativeBillingOnlyTokenResponse(unsupported(), null); }
    @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { l.onExternalOfferReportingDetailsResponse(unsupported(), null); }
    @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { l.onBillingConfigResponse(unsupported(), null); }
    @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { l.onAlternativeBillingOnlyAvailabilityResponse(unsupported()); }
    @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { l.onExternalOfferAvailabilityResponse(unsupported()); }
    @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(unsupported(), null); }
    @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { l.onPurchaseHistoryResponse(unsupported(), null); }
    @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { l.onSkuDetailsResponse(unsupported(), null); }
}
