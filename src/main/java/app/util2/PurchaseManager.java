package app.util2;

import android.app.Activity;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;
import com.velvira.ivcamera.bean.PayItem;

import f.b.a.a.a;
import f.b.a.a.b;
import f.b.a.a.c_2;
import f.b.a.a.e_2;
import f.b.a.a.f_2;
import f.b.a.a.g_2;
import f.b.a.a.h_2;
import f.b.a.a.i_2;
import f.b.a.a.k_2;
import f.b.a.a.l;
import f.b.a.a.m;
import f.b.a.a.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseManager {
    public final AppBaseActivity activity;
    public c_2 billingClient;
    public boolean billingReady;
    /**
     * Shared by all verifications and reset only after a successful one.
     */
    public int retryCount = 0;

    /**
     * activity must be an AppBaseActivity or the cast throws. payHost is not stored.
     */
    public PurchaseManager(Activity activity, PayHost payHost) {
        this.activity = (AppBaseActivity) activity;
    }

    /**
     * 开启Google服务连接
     */
    public void startBillingConnection() {
        // Only result 0 with a non-null list leads to processPurchase. Other codes are left
        // unhandled.
        l purchasesUpdatedListener = (billingResult, purchases) -> {
            if (billingResult.a() == 0
                    && purchases != null) {
                for (k_2 purchase : purchases) {
                    processPurchase(purchase);
                }
            } else if (billingResult.a() == 1) {
                // Handle an error caused by a user cancelling the purchase flow.
            } else {
                // Handle any other error codes.
                billingResult.a();
            }
        };
        c_2.a builder = c_2.a(activity);
        builder.a(purchasesUpdatedListener);
        builder.b();
        billingClient = builder.a();
        billingClient.a(new e_2() {
            @Override
            public void a(g_2 billingResult) {
                // billingReady is set only on result 0 and is never cleared. The restore runs
                // after each successful connection.
                if (billingResult.a() == 0) {
                    billingReady = true;
                    restorePurchases();
                }
            }

            @Override
            public void a() {
                // reconnect right away
                billingClient.a(this);
            }
        });
    }

    /**
     * Every purchase returned for "inapp" goes through consumePurchase, so restored items are
     * verified with buyType 0 and never take the subscription branch.
     */
    public void restorePurchases() {
        if (billingReady) {
            List<k_2> list = billingClient.a("inapp").a();

            if (list != null) {
                for (k_2 purchase : list) {
                    consumePurchase(purchase);
                }
            }
        }
    }

    /**
     * Skips the dialog when the activity is finishing or destroyed, so a dead window is never
     * touched.
     */
    public final void showLoading(){
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.showLoadingDialog("");
        }
    }
    /**
     * 支付完成结果处理
     */
    public void processPurchase(k_2 purchase) {
        if (purchase.c() == 1) {
            if (!purchase.g()) {
                // Acknowledge the purchase if it hasn't already been acknowledged.

                if (purchase.f().startsWith("sub")) {
                    // 订阅：通知服务端
                    b listener = new b(){
                        @Override
                        public void a(g_2 result) {
                            // Verification runs whatever result the acknowledge call returns.
                            // Subscriptions use buyType 1.
                            verifyPurchase(purchase, purchase.d(), 1);
                        }
                    };
                    a.a_2 builder = a.b();
                    builder.a(purchase.d());
                    a acknowledgeParams = builder.a();
                    billingClient.a(acknowledgeParams, listener);
                } else {
                    // Product ids not starting with "sub" are consumed and later verified with
                    // buyType 0.
                    consumePurchase(purchase);
                }
            }
        }
    }

    public final void consumePurchase(k_2 purchase) {
        //消费
        h_2.a builder = h_2.b();
        builder.a(purchase.d());
        h_2 params = builder.a();
        // Verification starts only when the consume result is 0, using the token handed back to
        // the listener.
        i_2 listener = (result, token) -> {
            if (result.a() == 0) {
                verifyPurchase(purchase, token, 0);
            }
        };
        billingClient.a(params, listener);
    }

    public final void retryVerification(k_2 purchase, String token, int buyType) {
        // Allows up to five extra attempts per run of failures. After that, only a failure toast
        // is shown.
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
     * Shows loading and posts the order data to the server. On success it resets retryCount, shows
     * a toast and finishes the activity.
     */
    public final void verifyPurchase(k_2 purchase, String token, int buyType) {
        showLoading();

        Map<String, Object> map = new HashMap<>();

        map.put("buyType", buyType);
        map.put("googleOrderId", purchase.a());
        map.put("productId", purchase.f());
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
        // When billingClient.a() is false, this returns without feedback.
        if (!billingClient.a()) {
            return;
        }
        showLoading();
        List<String> skuList = new ArrayList<>();
        // The query holds only this item's id. A payItem.type of 0 selects "inapp" details, and
        // any other value selects "subs".
        skuList.add(payItem.getGooglePId());
        n.a params = n.d();
        params.a(skuList);
        // 查询商品列表。拉起google支付UI，执行购买流程。
        if (payItem.type == 0) {
            // 普通商品
            params.a("inapp");
        } else {
            // 订阅商品
            params.a("subs");
        }
        // hideLoading runs before the empty check, so the dialog closes on both paths. A flow is
        // launched for every returned detail.
        billingClient.a(params.a(), (billingResult, skuDetailsList) -> {
            hideLoading();
            if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                activity.showToast("The item was not queried in Google item");
                return;

            }
            for (m skuDetails : skuDetailsList) {
                f_2.a Bbuilder = f_2.j();
                Bbuilder.a(skuDetails);
                f_2 flowParams = Bbuilder.a();
                billingClient.a(activity, flowParams);
            }
        });
    }

    public interface PayHost {
    }
}
