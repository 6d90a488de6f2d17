/*
 * Shows a paged history of past withdrawals and lets the user withdraw to a payout account typed
 * into a text field. initVariables starts two requests: loadData fetches the current page of
 * history into the list, and loadMoney fetches the withdrawable amount into cashAmount. Both apply
 * their results on the UI thread. Scrolling the list to its bottom calls loadNext, which raises
 * page and reuses loadData, while lastPage and loadingPage block extra requests. The take-cash
 * button checks cashAccount and cashAmount, saves the account to AppSettings, and posts the
 * withdrawal, passing the outcome to WithdrawCallback.
 */
package com.velvira.ivcamera.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;
import com.velvira.ivcamera.bean.LuckCountResult;
import com.velvira.ivcamera.bean.TakeCashResult;

import app.prefs.AppSettings;
import app.ui.callback.WithdrawCallback;
import app.ui.adapter.SimpleTextWatcher;
import app.util.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeCashActivity extends AppBaseActivity {

    /**
     * Trimmed text of the account field, refreshed on every edit by the watcher in initViews. It
     * stays null until the field is prefilled or edited.
     */
    public String cashAccount;

    /**
     * Set by loadMoney. It stays 0 until that request succeeds, so the button refuses to submit
     * before then.
     */
    public int cashAmount;

    /**
     * One-based page number most recently requested. loadNext raises it before a request,
     * onFailure steps it back, and onSuccess overwrites it with the server's currPage.
     */
    public int page = 1;
    /**
     * lastPage turns true once currPage reaches totalPage. loadingPage is held true from loadNext
     * until either callback of that request runs.
     */
    public boolean lastPage = false;
    public boolean loadingPage = false;

    public RecyclerView items;

    /**
     * Created on the first successful reply, so it is null until then. The failure path checks for
     * that.
     */
    public TakeCashAdapter adapter;

    @Override
    public void initVariables() {
        loadData();
        loadMoney();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        EditText accountEditText = findViewById(R.id.alipay_account);
        accountEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                cashAccount = s.toString().trim();
            }
        });
        // Setting the saved account fires the watcher above, so cashAccount is filled without the
        // user typing anything.
        if (!TextUtils.isEmpty(AppSettings.getInstance().getAlipayAccount())) {
            accountEditText.setText(AppSettings.getInstance().getAlipayAccount());
        }
        findViewById(R.id.take_cash).setOnClickListener(v -> {
            if (TextUtils.isEmpty(cashAccount)) {
                showToast("支付宝账号不能为空！");
                return;
            }
            if (cashAmount <= 0) {
                showToast("提现金额不足");
                return;
            }
            showLoadingDialog("");
            // The account is saved before the request goes out, so it is prefilled on the next
            // visit whatever the outcome.
            AppSettings.getInstance().setAlipayAccount(cashAccount);
            // Only the account goes into the request body; the amount is not sent from here.
            Map<String, Object> data = new HashMap<>();
            data.put("account", cashAccount);
            ApiClient.addWithdraw(data, new WithdrawCallback(this));
        });

        items = findViewById(R.id.take_cash_items);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        items.setLayoutManager(manager);

        LinearLayout title = findViewById(R.id.rl_Title);

        TextView titleTextView = title.findViewById(R.id.tv_TitleName);
        titleTextView.setText("提现到支付宝");

        ImageView leftView = title.findViewById(R.id.iv_Left);
        leftView.setOnClickListener(view -> finish());

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only once scrolling settles. When a fling ends at the bottom it triggers
                // one loadNext, and any repeat is dropped by loadNext's own guards.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (!items.canScrollVertically(1)) {
                        loadNext();
                    }

                    //判断是否滚动到顶部
                    if (!items.canScrollVertically(-1)) {
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        items.addOnScrollListener(listener);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.take_cash_activity;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    public final void loadData() {
        // Requests whatever page currently holds. Rows are appended, never replaced, so fetching
        // the same page twice would show its rows twice.
        ApiClient.getWithdrawList(page, new HttpCallBackImpl<TakeCashResult>() {
            @Override
            public void onSuccess(TakeCashResult result) {
                runOnUiThread(() -> {
                    if (adapter == null) {
                        adapter = new TakeCashAdapter();
                        items.setAdapter(adapter);
                    }
                    // A null list is ignored by addItems, so a reply without rows leaves the list
                    // as it was.
                    adapter.addItems(result.getData().getList());
                    List<TakeCashResult.TakeCashItem> data = adapter.getItems();
                    // The empty view and the list are toggled so that exactly one of them is
                    // visible.
                    if (data == null || adapter.getItems().isEmpty()) {
                        findViewById(R.id.empty).setVisibility(View.VISIBLE);
                        items.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.empty).setVisibility(View.GONE);
                        items.setVisibility(View.VISIBLE);
                    }
                    // Example: a reply with currPage 3 and totalPage 3 sets lastPage, after which
                    // bottom scrolls request nothing.
                    page = result.getData().currPage;
                    lastPage = page >= result.getData().totalPage;
                    // Clearing the flag here lets the next bottom scroll ask for the following
                    // page.
                    loadingPage = false;
                });
            }

            @Override
            public void onFailure(int code, String error) {
                runOnUiThread(() -> {
                    // the page that failed is asked for again on the next scroll
                    if (page > 1) {
                        page--;
                    }
                    loadingPage = false;
                    // Rows from earlier successful pages stay visible after a failure. The empty
                    // view shows only when nothing has loaded.
                    if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) {
                        findViewById(R.id.empty).setVisibility(View.VISIBLE);
                        items.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.empty).setVisibility(View.GONE);
                        items.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    public final void loadNext() {
        // Any call made while a request is pending, or after the last page, does nothing.
        if (lastPage || loadingPage) {
            return;
        }
        loadingPage = true;
        page++;
        loadData();
    }

    /**
     * Holds an append-only list of withdrawal rows and binds each row's status, amount, date and
     * reason to its texts.
     */
    public static class TakeCashAdapter extends RecyclerView.Adapter<TakeCashAdapter.CashItemViewHolder> {

        public List<TakeCashResult.TakeCashItem> items = new ArrayList<>();

        @Override
        public CashItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.take_cash_item, null);
            return new CashItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CashItemViewHolder holder, int position) {
            holder.state.setText(items.get(position).getStatus());
            holder.price.setText(items.get(position).getCash());
            holder.time.setText(items.get(position).getDate());
            holder.reason.setText(items.get(position).getReason());
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Appends the new rows and redraws the whole list.
         */
        public void addItems(List<TakeCashResult.TakeCashItem> items) {
            if (items == null) {
                return;
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public List<TakeCashResult.TakeCashItem> getItems() {
            return this.items;
        }

        /**
         * Empties the rows and redraws. The activity's page counters are not reset here.
         */
        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        public static class CashItemViewHolder extends RecyclerView.ViewHolder {

            public TextView state;
            public TextView price;
            public TextView reason;
            public TextView time;

            /**
             * Looks up the four text views once per inflated row so that binding does not search
             * the layout again.
             */
            public CashItemViewHolder(View itemView) {
                super(itemView);
                state = itemView.findViewById(R.id.status);
                price = itemView.findViewById(R.id.price);
                reason = itemView.findViewById(R.id.reason);
                time = itemView.findViewById(R.id.date);
            }
        }
    }

    /**
     * Fetches the withdrawable amount. The text goes to the cash view and the numeric price goes
     * to cashAmount for the button check. A failure leaves both unchanged.
     */
    public final void loadMoney() {
        ApiClient.getRecommendCount(new HttpCallBackImpl<LuckCountResult>() {
            @Override
            public void onSuccess(final LuckCountResult result) {
                runOnUiThread(() -> {
                    ((TextView) TakeCashActivity.this.findViewById(R.id.cash)).setText(result.getData().getPrice());
                    cashAmount = result.getData().price;
                });
            }

            @Override
            public void onFailure(int code, String error) {
            }
        });
    }
}
