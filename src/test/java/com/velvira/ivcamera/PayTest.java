package com.velvira.ivcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velvira.ivcamera.activity.MainActivity;
import com.velvira.ivcamera.activity.PayActivity;
import com.velvira.ivcamera.activity.UserActivity;
import com.velvira.ivcamera.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.identity.UserSession;
import app.util.AppInstallUtils;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** A new user: the user screen logs in, its VIP row opens the pay screen, whose products arrive. */
    private PayActivity openPay() throws Exception {
        TestSupport.backend();
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        TestSupport.waitFor(() -> UserSession.getInstance().getUserInfo() != null);
        user.findViewById(R.id.tv_ContinueAuth).performClick();
        Intent intent = shadowOf(user).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> pay.payItemsContainer.getChildCount() == 3);
        return pay;
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    private static void assertUnpaid(PayActivity pay) {
        assertFalse(pay.isFinishing());
        assertFalse(UserSession.getInstance().isVip());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void alipayInChineseEndsCancelled() throws Exception {
        PayActivity pay = openPay();
        assertTrue(AppInstallUtils.isDomesticRegion(pay) && !AppInstallUtils.isEnglishLocale(pay));
        View first = pay.payItemsContainer.getChildAt(0), second = pay.payItemsContainer.getChildAt(1);
        assertEquals("¥12 ¥18", text(first, R.id.price_unit) + text(first, R.id.price) + " " + text(first, R.id.oldPrice));
        assertTrue((((TextView) first.findViewById(R.id.oldPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(first.findViewById(R.id.pay_item_bg).isSelected());
        second.performClick();
        assertTrue(second.findViewById(R.id.pay_item_bg).isSelected() && !first.findViewById(R.id.pay_item_bg).isSelected());
        assertEquals(2, pay.selectedPayId);

        pay.findViewById(R.id.agreement_selecter).performClick();
        pay.findViewById(R.id.pay).performClick();
        TestSupport.waitFor(() -> pay.getString(R.string.agree_vip_agreement).equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.agreement_selecter).performClick();
        pay.findViewById(R.id.pay).performClick();
        TestSupport.waitFor(() -> pay.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertUnpaid(pay);
    }

    @Test
    public void googlePayInEnglishFindsNoProduct() throws Exception {
        PayActivity pay = openPay();
        View first = pay.payItemsContainer.getChildAt(0);
        assertEquals("$2.99 $3.99", text(first, R.id.price_unit) + text(first, R.id.price) + " " + text(first, R.id.oldPrice));
        pay.findViewById(R.id.pay).performClick();
        TestSupport.waitFor(() -> "The item was not queried in Google item".equals(ShadowToast.getTextOfLatestToast()));
        assertUnpaid(pay);
    }

    /** Test-only billing that reports the bought product and a subscription as PURCHASED. */
    static class PaidBilling extends BillingClient {
        final List<String> consumed = new ArrayList<>(), acknowledged = new ArrayList<>();

        PaidBilling(BillingClient real) {
            super(real.context, real.listener);
            ready = true;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
            handler.post(() -> l.onSkuDetailsResponse(new BillingResult(0), Collections.singletonList(new SkuDetails(params.getSkusList().get(0)))));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            String sku = params.getSkuDetails().getSku();
            handler.post(() -> listener.onPurchasesUpdated(new BillingResult(0), Arrays.asList(
                    new Purchase("GPA.1", sku, "t1", 1, false), new Purchase("GPA.2", "sub_" + sku, "t2", 1, false))));
            return new BillingResult(0);
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
            consumed.add(params.getPurchaseToken());
            handler.post(() -> l.onConsumeResponse(new BillingResult(0), params.getPurchaseToken()));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
            acknowledged.add(params.getPurchaseToken());
            handler.post(() -> l.onAcknowledgePurchaseResponse(new BillingResult(0)));
        }
    }

    @Test
    public void paidGooglePurchaseIsRefusedByTheOrderCheck() throws Exception {
        PayActivity pay = openPay();
        PaidBilling billing = new PaidBilling(pay.payManager.billingClient);
        pay.payManager.billingClient = billing;
        pay.findViewById(R.id.pay).performClick();
        TestSupport.waitFor(() -> pay.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("t1"), billing.consumed);
        assertEquals(Collections.singletonList("t2"), billing.acknowledged);
        assertEquals(5, pay.payManager.retryCount);
        assertUnpaid(pay);
    }

    @Test
    public void agreementOpensWebPageThatLinksBackToTheApp() throws Exception {
        PayActivity pay = openPay();
        pay.findViewById(R.id.agreement).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(0, forResult.requestCode);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, forResult.intent).setup().get();
        WebView wv = web.findViewById(R.id.wv_CommonWebView);
        shadowOf(wv).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl();
        TestSupport.waitFor(() -> web.progressBar.getVisibility() == View.GONE);
        assertEquals(100, web.progressBar.getProgress());
        assertEquals(wv.getTitle(), web.tvTopTitle.getText().toString());
        assertTrue(web.tvTopTitle.getText().toString().endsWith("vip_agreement.html"));

        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "acmeapp://openapp"));
        Intent main = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("tab", -1));

        shadowOf(web.getApplication()).checkActivities(true); // no dialer, as on a tablet
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:10086"));
        assertEquals("抱歉，找不到适用的软件", ShadowToast.getTextOfLatestToast());
    }
}
