/*
 * Runs in-app and subscription purchases through the Play Billing library and confirms each one
 * with the app's server. startBillingConnection creates the client; once setup succeeds, it sets
 * billingReady and restores owned in-app items. purchase queries the item's details and launches
 * the billing flow. Completed purchases reach processPurchase, which acknowledges or consumes
 * them; both paths then call verifyPurchase, which posts the order to ApiClient.confirmGoogleOrder
 * and, on failure, retries through retryVerification. The activity shows loading dialogs and
 * toasts and finishes on success.
 */
package app.util;

import android.app.Activity;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;
import com.velvira.ivcamera.bean.PayItem;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseManager {
    public final AppBaseActivity activity;
    public BillingClient billingClient;
    public boolean billingReady;
    /**
     * Counts failed server confirmations. The count is shared by every purchase this instance
     * handles and is reset only by a successful confirmation.
     */
    public int retryCount = 0;

    public PurchaseManager(Activity activity, PayHost payHost) {
        // The cast requires the passed activity to be an AppBaseActivity; any other activity
        // throws ClassCastException here.
        this.activity = (AppBaseActivity) activity;
    }

    /**
     * 开启Google服务连接
     */
    public void startBillingConnection() {
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            // Response code 0 means OK and 1 means the user cancelled, per
            // BillingClient.BillingResponseCode. Purchases are processed only for OK with a
            // non-null list.
            if (billingResult.getResponseCode() == 0
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    processPurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == 1) {
                // Handle an error caused by a user cancelling the purchase flow.
            } else {
                // Handle any other error codes.
                billingResult.getResponseCode();
            }
        };
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener(purchasesUpdatedListener);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    billingReady = true;
                    restorePurchases();
                }
            }

            // Reusing this listener means a later successful reconnect sets billingReady and
            // restores purchases again.
            @Override
            public void onBillingServiceDisconnected() {
                // reconnect right away
                billingClient.startConnection(this);
            }
        });
    }

    /**
     * Does nothing until setup has succeeded. Each in-app purchase returned by the synchronous
     * query goes to consumePurchase, which leads to verification with buyType 0.
     */
    public void restorePurchases() {
        if (billingReady) {
            List<Purchase> list = billingClient.queryPurchases("inapp").getPurchasesList();

            if (list != null) {
                for (Purchase purchase : list) {
                    consumePurchase(purchase);
                }
            }
        }
    }

    /**
     * Dialog calls are skipped once the activity is finishing or destroyed, since billing and
     * network callbacks can arrive after that.
     */
    public final void showLoading(){
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.showLoadingDialog("");
        }
    }
    /**
     * 支付完成结果处理
     */
    public void processPurchase(Purchase purchase) {
        // State 1 is Purchase.PurchaseState.PURCHASED, so pending purchases and ones already
        // acknowledged are left alone. Items whose id starts with "sub" are treated as
        // subscriptions and acknowledged; other items are consumed.
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                // Acknowledge the purchase if it hasn't already been acknowledged.

                if (purchase.getSku().startsWith("sub")) {
                    // 订阅：通知服务端
                    AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener(){
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                            // Verification runs with buyType 1, whatever result code the
                            // acknowledgement returned.
                            verifyPurchase(purchase, purchase.getPurchaseToken(), 1);
                        }
                    };
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams acknowledgeParams = builder.build();
                    billingClient.acknowledgePurchase(acknowledgeParams, listener);
                } else {
                    consumePurchase(purchase);
                }
            }
        }
    }

    public final void consumePurchase(Purchase purchase) {
        //消费
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams params = builder.build();
        // Verification follows only a successful consume and uses the token that the consume
        // reports.
        ConsumeResponseListener listener = (result, token) -> {
            if (result.getResponseCode() == 0) {
                verifyPurchase(purchase, token, 0);
            }
        };
        billingClient.consumeAsync(params, listener);
    }

    public final void retryVerification(Purchase purchase, String token, int buyType) {
        // Allows five retries after the first failure, six server calls in all. Once retryCount
        // reaches 5, the next failure shows the pay_failed toast instead of calling again.
        if (retryCount < 5) {
            retryCount++;
            verifyPurchase(purchase, token, buyType);
        } else {
            activity.showToast(activity.getString(R.string.pay_failed));
        }
    }

    public final void hideLoading(){
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.hideLoadingDialog();
        }
    }
    /**
     * The loading dialog stays up until the server answers. Success resets retryCount, shows
     * pay_success and finishes the activity.
     */
    public final void verifyPurchase(Purchase purchase, String token, int buyType) {
        showLoading();

        Map<String, Object> map = new HashMap<>();

        map.put("buyType", buyType);
        map.put("googleOrderId", purchase.getOrderId());
        map.put("productId", purchase.getSku());
        map.put("token", token);
        map.put("appName", "INVISIBLE-CAMERA");

        ApiClient.confirmGoogleOrder(map, new HttpCallBackImpl<Object>() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                retryCount = 0;
                activity.showToast(activity.getString(R.string.pay_success));
                activity.finish();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                retryVerification(purchase, token, buyType);
            }
        });
    }

    public void purchase(PayItem payItem) {
        // startBillingConnection must have run first, since billingClient is only assigned there.
        // When billingClient.isReady() is false, this returns without feedback.
        if (!billingClient.isReady()) {
            return;
        }
        showLoading();
        List<String> skuList = new ArrayList<>();
        skuList.add(payItem.getGooglePId());
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // type 0 means a one-time product ("inapp"), and any other value means a subscription
        // ("subs").
        params.setSkusList(skuList);
        // 查询商品列表。拉起google支付UI，执行购买流程。
        if (payItem.type == 0) {
            // 普通商品
            params.setType("inapp");
        } else {
            // 订阅商品
            params.setType("subs");
        }
        // hideLoading runs first, so the dialog closes on every outcome. An empty or null list
        // shows a toast.
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            hideLoading();
            if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                activity.showToast("The item was not queried in Google item");
                return;

            }
            // Only one id was requested, so normally one flow is launched. Its outcome comes back
            // through the PurchasesUpdatedListener set in startBillingConnection.
            for (SkuDetails skuDetails : skuDetailsList) {
                BillingFlowParams.Builder Bbuilder = BillingFlowParams.newBuilder();
                Bbuilder.setSkuDetails(skuDetails);
                BillingFlowParams flowParams = Bbuilder.build();
                billingClient.launchBillingFlow(activity, flowParams);
            }
        });
    }

    public interface PayHost {
    }
}
