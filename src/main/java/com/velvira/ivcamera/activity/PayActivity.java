/*
 * Shows a VIP purchase screen. Product options fetched from the server become tappable cards in a
 * horizontal row, with the first one preselected, and a pay button charges the selected product.
 * The agreement tick gates payment: with it ticked, an English locale sends the selected PayItem
 * to PurchaseManager, and any other locale creates a server order and pays it through the Alipay
 * SDK on a background thread. A successful Alipay result is parsed for its trade number, which
 * activateVip stores in AppSettings before posting a VipActivatedEvent and closing the screen.
 * selectedPayId and selectedItem are the shared state that the cards write and both pay paths
 * read.
 */
package com.velvira.ivcamera.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.AliPayResult;
import com.velvira.ivcamera.bean.CreateOrderResult;
import com.velvira.ivcamera.bean.HttpCallBackImpl;
import com.velvira.ivcamera.bean.PayItem;
import com.velvira.ivcamera.bean.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;

import app.identity.Navigator;
import app.prefs.AppSettings;
import app.event.EventBus;
import app.event.SafeObserver;
import app.event.model.VipActivatedEvent;
import app.util.AppInstallUtils;
import app.util.ApiClient;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.PurchaseManager;
import app.util.AlipayOutcome;
import app.ui.SpanUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayActivity extends AppBaseActivity {
    /*协议是否被勾选*/
    public boolean agreementChecked = true;
    /**
     * Product id of the selected card. It is -1 until the product list arrives, then the first
     * product's pid, then the pid of whichever card was last tapped; startAlipay sends it to the
     * server when creating an order.
     */
    public int selectedPayId = -1;
    /**
     * Background views of every card, each tagged with its product pid so the tap handler can find
     * which ones to mark selected.
     */
    public List<View> payItemViews = new ArrayList<>();
    public LinearLayout payItemsContainer;
    /**
     * The PayItem matching selectedPayId, assigned alongside it every time and handed to the
     * purchase manager by startGooglePay.
     */
    public PayItem selectedItem;
    public PurchaseManager payManager;

    @Override
    public void initVariables() {
        // The product list comes back asynchronously. Cards are built only when it has at least
        // one entry, and the first entry becomes the default selection before building, so its
        // card starts highlighted.
        ApiClient.getProducts(this, new HttpCallBackImpl<PayResult>() {
            @Override
            public void onSuccess(PayResult result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    selectedPayId = result.getData().get(0).pid;
                    selectedItem = result.getData().get(0);
                    addPayItemViews(result);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        mDarkSystemBar = false;

        // The purchase manager is built with an empty host callback, and its billing connection is
        // opened during setup, before the user can reach the pay button.
        payManager = new PurchaseManager(this, new PurchaseManager.PayHost() {
        });
        payManager.startBillingConnection();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        payItemsContainer = findViewById(R.id.pay_items);
        TextView agreement = findViewById(R.id.agreement);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.pay_agreement_1));
        // Only the appended agreement title is tinted: the span runs from 0 to the full length of
        // that string and follows the plain prefix text.
        ssb.append(SpanUtils.styleText(mContext, getString(R.string.agreement3), Color.parseColor("#C49960"), 0, 0, getString(R.string.agreement3).length()));
        agreement.setText(ssb);

        // Tapping anywhere on the agreement text opens the agreement page in the web screen with
        // request code 0.
        agreement.setOnClickListener(v -> Navigator.openWebForResult(mContext, "https://www.vendor.example/ivc/vip_agreement.html", 0));

        ImageView agreementSelecter = findViewById(R.id.agreement_selecter);
        // Flips agreementChecked and swaps the icon to match; the flag starts true, so the first
        // tap unticks it.
        agreementSelecter.setOnClickListener(v -> {
            if (agreementChecked) {
                agreementChecked = false;
                agreementSelecter.setImageResource(R.drawable.ic_unslect_yellow);
            } else {
                agreementChecked = true;
                agreementSelecter.setImageResource(R.drawable.ic_selected_yellow);
            }
        });

        // Payment requires the agreement tick. The locale then picks the channel: English goes to
        // the purchase manager, and every other locale goes to the Alipay order flow.
        findViewById(R.id.pay).setOnClickListener(v -> {
            if (agreementChecked) {
                if (AppInstallUtils.isEnglishLocale(this)) {
                    startGooglePay();
                } else {
                    startAlipay();
                }
            } else {
                showToast(getString(R.string.agree_vip_agreement));
            }
        });

        findViewById(R.id.back).setOnClickListener(v -> finish());
        // 计算设置大图高宽
        int width = DensityUtils.getScreenWidth(this);
        // The top banner keeps an 828:566 ratio at full screen width using integer division; for
        // example, a 1080 px wide screen gives 1080 * 566 / 828 = 738 px.
        int height = width * 566 / 828;
        if (AppInstallUtils.isEnglishLocale(this)) {
            ((ImageView) findViewById(R.id.vip1)).setImageResource(R.drawable.vip_info_1_en);
            ((ImageView) findViewById(R.id.vip2)).setImageResource(R.drawable.vip_info_2_en);
            ((ImageView) findViewById(R.id.vip3)).setImageResource(R.drawable.vip_info_3_en);
            ((ImageView) findViewById(R.id.bg)).setImageResource(R.drawable.pay_top_bg_en);
        }
        // Size is applied after the locale-specific images are set, so both image sets get the
        // same banner size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        findViewById(R.id.bg).setLayoutParams(lp);
    }

    /**
     * Charges selectedItem through the purchase manager and records a click event with the
     * analytics agent.
     */
    public final void startGooglePay() {
        payManager.purchase(selectedItem);
        TCAgent.onEvent(this, "google_pay_click");
    }

    /**
     * 初始化充值选项的View
     */
    public final void addPayItemViews(PayResult result) {
        // Posted to the UI thread because this is called from the network callback, whose thread
        // is not fixed here; all inflating and adding of views happens inside.
        runOnUiThread(() -> {
            for (int i = 0; i < result.getData().size(); i++) {
                View payItemContainer = LayoutInflater.from(PayActivity.this).inflate(R.layout.pay_item_layout, null);
                TextView nameView = payItemContainer.findViewById(R.id.name);
                TextView priceView = payItemContainer.findViewById(R.id.price);
                TextView oldPriceView = payItemContainer.findViewById(R.id.oldPrice);
                TextView tipView = payItemContainer.findViewById(R.id.tip);
                TextView topTipView = payItemContainer.findViewById(R.id.top_tip);
                View payItemContainerBg = payItemContainer.findViewById(R.id.pay_item_bg);
                TextView priceUnitView = payItemContainer.findViewById(R.id.price_unit);

                // The setSelected calls below target this inner background view rather than the
                // inflated root, which is why this view is the one stored in payItemViews.
                Drawable bg = getResources().getDrawable(R.drawable.bg_pay_item_selecter);
                payItemContainerBg.setBackground(bg);
                payItemViews.add(payItemContainerBg);

                // Every card is 130 dp wide with a 10 dp left margin, and only the last card gets
                // a 10 dp right margin; with three cards the row reads 10, card, 10, card, 10,
                // card, 10 dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 130), ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == result.getData().size() - 1) {
                    layoutParams.rightMargin = DensityUtils.dpToPx(this, 10);
                } else {
                    layoutParams.rightMargin = 0;
                }
                layoutParams.leftMargin = DensityUtils.dpToPx(this, 10);
                layoutParams.width = DensityUtils.dpToPx(this, 130);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                payItemsContainer.addView(payItemContainer, layoutParams);

                PayItem item = result.getData().get(i);
                nameView.setText(item.getName());
                // The currency symbol follows the same locale test used to choose the pay channel:
                // dollar for English, yuan otherwise.
                priceUnitView.setText(AppInstallUtils.isEnglishLocale(this) ? "$" : "¥");
                priceView.setText(formatPrice(item.price));
                oldPriceView.setText((AppInstallUtils.isEnglishLocale(this) ? "$" : "¥") + formatPrice(item.originalPrice));
                // The original price is drawn struck through by adding the flag to the paint flags
                // the view already has.
                oldPriceView.setPaintFlags(oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tipView.setText(item.getOriginalPriceDesc());
                if (TextUtils.isEmpty(item.getContent())) {
                    topTipView.setVisibility(View.GONE);
                } else {
                    topTipView.setVisibility(View.VISIBLE);
                    topTipView.setText(item.getContent());
                }
                topTipView.setText(item.getContent());

                // The tag holds the pid as an Integer; the click handler casts it back to int and
                // compares it with selectedPayId.
                payItemContainerBg.setTag(item.pid);

                // A tap updates both selection fields, then re-checks every stored card, so the
                // cards whose pid equals the new id are selected and all others are cleared.
                payItemContainer.setOnClickListener(v -> {
                    selectedPayId = item.pid;
                    selectedItem = item;
                    for (int j = 0; j < payItemViews.size(); j++) {
                        View view = payItemViews.get(j);
                        int id = (int) view.getTag();
                        if (selectedPayId == id) {
                            view.setSelected(true);
                        } else {
                            view.setSelected(false);
                        }
                    }
                });

                // Initial highlight: because selectedPayId was preset to the first product, only
                // cards with that pid start selected.
                if (selectedPayId == item.pid) {
                    payItemContainerBg.setSelected(true);
                } else {
                    payItemContainerBg.setSelected(false);
                }
            }
        });
    }

    /**
     * Drops a zero fraction by checking the float's string form. 30.0f prints as "30.0", ends in
     * 0, and is cast to int, giving "30"; 19.9f prints as "19.9" and is returned unchanged.
     */
    public final String formatPrice(float p) {
        String price;
        if (String.valueOf(p).endsWith("0")) {
            Integer integerPrice = (int) p;
            price = String.valueOf(integerPrice);
        } else {
            price = String.valueOf(p);
        }
        return price;
    }

    /**
     * Reads the trade number from the JSON result string by mapping it through Gson into
     * AliPayResult's nested app-pay response. Any exception, including a missing nested object,
     * returns null, which the caller treats like an empty id.
     */
    public final String parseTradeNo(String resultString) {
        try {
            Gson gson = new Gson();
            AliPayResult ali = gson.fromJson(resultString, new TypeToken<AliPayResult>() {
            }.getType());
            return ali.getAlipay_trade_app_pay_response().getTrade_no();
        } catch (Exception e) {
            return null;
        }
    }

    public final void startAlipay() {
        // The order request runs inside the Observable, and its success callback emits the order
        // string from result.data as the pay info for the next step.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ApiClient.createOrder(selectedPayId, new HttpCallBackImpl<CreateOrderResult>() {
                    @Override
                    public void onSuccess(CreateOrderResult result) {
                        emitter.onNext(result.data);
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
            }
        }).observeOn(Schedulers.newThread()).map(new Function<String, Map<String, String>>() {
            @Override
            public Map<String, String> apply(String payInfo) {
                // 调用购买接口，并且完成支付流程
                PayTask alipay = new PayTask(mContext);
                // payV2 blocks until the payment UI finishes, which is why the stream switches to
                // a new thread before this map; the next step wraps the returned map as an
                // AlipayOutcome.
                return alipay.payV2(payInfo, true);
            }
        }).map(new Function<Map<String, String>, AlipayOutcome>() {
            @Override
            public AlipayOutcome apply(Map<String, String> stringStringMap) {
                // 对结果进行处理
                return new AlipayOutcome(stringStringMap);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<AlipayOutcome>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The stream's disposable is handed to the base activity through addDisposable.
                addDisposable(d);
            }

            @Override
            public void handleError(Throwable e) {
                // Errors anywhere in the chain end here, including ones thrown by payV2 or the
                // outcome wrapper: the error is logged, the loading dialog is hidden and a retry
                // message is shown.
                LogUtils.logException(e);
                hideLoadingDialog();
                showToast(getString(R.string.auth_failed_retry));
            }

            @Override
            public void handleNext(AlipayOutcome alipayOutcome) {
                String resultString = alipayOutcome.getResultString();
                String resultStatus = alipayOutcome.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                if (TextUtils.equals(resultStatus, "9000")) {//支付宝支付成功
                    showToast(getString(R.string.pay_success));
                    LogUtils.logDebug(resultString);
                    // A success status alone does not activate anything. The trade number must
                    // also be parsed out, and a null or empty one stops with a parse-failure
                    // toast.
                    String tradeId = parseTradeNo(resultString);
                    if (TextUtils.isEmpty(tradeId)) {
                        showToast(getString(R.string.parse_ali_pay_result_failed));
                        return;
                    }
                    activateVip(tradeId);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // Status 6001 is reported as a cancel; any other status that is not 9000,
                    // including null, is reported as a failure.
                    showToast(getString(R.string.pay_cancel));
                    hideLoadingDialog();
                } else {
                    showToast(getString(R.string.pay_failed));
                    hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Stores the trade number as the pay id, turns on the float ball setting, notifies subscribers
     * with a VipActivatedEvent and closes the screen. The settings are written before the event is
     * posted, so they are already in place when it is delivered.
     */
    public final void activateVip(String payId) {
        AppSettings.getInstance().setPayId(payId);
        AppSettings.getInstance().setFloatBallEnable(true);
        EventBus.getInstance().post(new VipActivatedEvent());
        finish();
    }

    @Override
    public Object createPresenter() {
        // No presenter is used; this screen calls ApiClient and PurchaseManager directly.
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_pay;
    }
}
