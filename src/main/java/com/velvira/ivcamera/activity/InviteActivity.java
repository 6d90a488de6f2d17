/*
 * Runs the invite lucky-draw screen: a prize wheel, a paged list of the user's own wins, the
 * remaining draw count and a marquee of other users' wins. initVariables starts four independent
 * server requests, and each callback updates views on the UI thread. A draw checks the local count
 * and prize list, asks the server for the winning prize id and turns its position into a wheel
 * stop index. When the wheel stops, the history is reloaded from page 1 and the count is reloaded.
 * The paging fields currentPage, lastPage and loadingPage are shared between the scroll listener,
 * loadNextPage and the history callbacks.
 */
package com.velvira.ivcamera.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;
import com.velvira.ivcamera.bean.InviteResult;
import com.velvira.ivcamera.bean.LuckCountResult;
import com.velvira.ivcamera.bean.LuckHistoryResult;
import com.velvira.ivcamera.bean.LuckResult;
import com.velvira.ivcamera.bean.OtherLuckHistoryResult;
import com.velvira.ivcamera.widget.wheel.RotateListener;
import com.velvira.ivcamera.widget.wheel.WheelSurfView;
import com.xj.marqueeview.MarqueeView;

import app.dialog.MessageDialog;
import app.dialog.SharePopup;
import app.identity.Navigator;
import app.prefs.AppSettings;
import app.util.ApiClient;
import app.util.DateFormatUtils;
import app.util.DensityUtils;
import app.adapter.CommonAdapter;
import app.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends AppBaseActivity {
    public WheelSurfView wheelView;

    /**
     * Becomes true when a draw result starts the wheel and false again in rotateEnd, so a second
     * result arriving mid-spin is ignored.
     */
    public boolean spinning;
    /**
     * Prize list from getPrizes. Its order defines the wheel segments built in buildWheelConfig
     * and the index search in startLottery.
     */
    public List<InviteResult.LuckItem> luckItems;
    public MarqueeView marqueeView;

    public RecyclerView luckItemsView;
    public LuckHistoryAdapter historyAdapter;

    /**
     * One-based number of the history page most recently requested or loaded.
     */
    public int currentPage = 1;
    /**
     * True once the server's current page reaches its total page count, which stops further
     * paging.
     */
    public boolean lastPage = false;
    /**
     * Set while a next-page request is in flight so that repeated scroll-idle events do not
     * request the same page twice.
     */
    public boolean loadingPage = false;

    @Override
    public void initVariables() {
        // The loading dialog is closed by the getPrizes callback on both success and failure.
        showLoadingDialog("");
        loadInviteInfo();
        loadLuckHistory();
        loadLuckCount();
        ApiClient.getRollInfo(new HttpCallBackImpl<OtherLuckHistoryResult>() {
            @Override
            public void onSuccess(OtherLuckHistoryResult luckResult) {
                runOnUiThread(() -> {
                    marqueeView = findViewById(R.id.marqueeView);
                    // An empty list from the server hides the marquee entirely, and a failed
                    // request hides it too.
                    if (luckResult.getData().isEmpty()) {
                        marqueeView.setVisibility(View.GONE);
                    } else {
                        marqueeView.setVisibility(View.VISIBLE);
                        OtherLuckAdapter adapter = new OtherLuckAdapter(mContext, luckResult.getData());
                        // Tapping any marquee item toggles the scrolling between running and
                        // stopped.
                        adapter.setOnItemClickListener((position, view) -> {
                            if (marqueeView.isRunning()) {
                                marqueeView.stopMarquee();
                            } else {
                                marqueeView.startMarquee();
                            }
                        });
                        marqueeView.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    marqueeView = findViewById(R.id.marqueeView);
                    marqueeView.setVisibility(View.GONE);
                });
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        wheelView = findViewById(R.id.wheelSurfView);
        wheelView.setRotateListener(new RotateListener() {
            @Override
            public void rotateEnd(int position, String des) {
                // Paging is reset to page 1 and the adapter cleared first, so the refreshed
                // history replaces the old rows instead of being appended after them.
                spinning = false;
                currentPage = 1;
                historyAdapter.clearItems();
                loadLuckHistory();
                loadLuckCount();
                // des is the segment label built in buildWheelConfig, so the dialog shows the
                // prize as an amount followed by yuan.
                MessageDialog.showMessage(getViewFragmentManager(), String.format("恭喜你抽中现金大红包%s！", des), "", false, Gravity.CENTER, null);
            }

            @Override
            public void rotating(ValueAnimator valueAnimator) {

            }

            @Override
            public void rotateBefore(ImageView goImg) {
                // The wheel's own start button takes the same path as the luck_btn button below,
                // including the count and prize checks.
                startLottery();
            }
        });

        // Makes the wheel square, as wide as the screen minus a 15 dp margin on each side. For
        // example, on a 1080 px wide screen where 15 dp is 45 px, the size is 1080 - 90 = 990 px
        // square.
        int size = DensityUtils.getScreenWidth(InviteActivity.this) - (DensityUtils.dpToPx(this, 15) * 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        wheelView.setLayoutParams(params);

        findViewById(R.id.share_btn).setOnClickListener(view -> {
            SharePopup sharePopup = new SharePopup(this);
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        });

        luckItemsView = findViewById(R.id.luck_items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        luckItemsView.setLayoutManager(linearLayoutManager);
        luckItemsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only an idle scroll state is checked, and canScrollVertically(1) returning false
                // means the list cannot move further down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑到底部时加载下一页
                    if (!luckItemsView.canScrollVertically(1)) {
                        // loadNextPage itself refuses to run when the last page is reached or a
                        // load is in flight.
                        loadNextPage();
                    } else if (!luckItemsView.canScrollVertically(-1)) {
                    }
                }
            }
        });

        // The rules overlay is opened by right_btn and closed by tapping either the rules view or
        // the overlay itself.
        View view = findViewById(R.id.invite_rule_parent);
        findViewById(R.id.invite_rule).setOnClickListener(v -> {
            view.setVisibility(View.GONE);
        });
        findViewById(R.id.right_btn).setOnClickListener(v -> {
            view.setVisibility(View.VISIBLE);
        });
        view.setOnClickListener(v -> {
            view.setVisibility(View.GONE);
        });
        findViewById(R.id.take_cash).setOnClickListener(v -> {
            Navigator.openTakeCash(InviteActivity.this);
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });
        // The overlay opens automatically only the first time, because the shown flag is stored in
        // AppSettings right away.
        if (AppSettings.getInstance().isInviteRuleShow()) {
            view.setVisibility(View.GONE);
        } else {
            AppSettings.getInstance().setInviteRuleShow(true);
            view.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.luck_btn).setOnClickListener(v -> {
            startLottery();
        });

    }

    public final void loadLuckCount() {
        ApiClient.getRecommendCount(new HttpCallBackImpl<LuckCountResult>() {
            @Override
            public void onSuccess(LuckCountResult luckCountResult) {
                runOnUiThread(() -> {
                    TextView luckCountView = findViewById(R.id.luck_count);
                    luckCountView.setText(String.format("可抽%d次", luckCountResult.getData().count));
                    TextView cashView = findViewById(R.id.cash);
                    cashView.setText(luckCountResult.getData().getPrice());
                    // luckCount starts at 0 and only changes on a successful response, so
                    // startLottery refuses to draw until the count has arrived.
                    luckCount = luckCountResult.getData().count;
                });
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }
        });
    }

    public final void loadLuckHistory() {
        ApiClient.getLuckHistory(currentPage, new HttpCallBackImpl<LuckHistoryResult>() {
            @Override
            public void onSuccess(LuckHistoryResult luckHistoryResult) {
                runOnUiThread(() -> {
                    // The adapter is created lazily on the first successful page, and later pages
                    // are appended to it.
                    if (historyAdapter == null) {
                        historyAdapter = new LuckHistoryAdapter();
                        luckItemsView.setAdapter(historyAdapter);
                    }
                    historyAdapter.addItems(luckHistoryResult.getData().getList());
                    List<LuckHistoryResult.LuckItem> items = historyAdapter.getItems();
                    // The empty-state view is shown whenever no rows have accumulated across all
                    // pages loaded so far.
                    if (items == null || historyAdapter.getItems().isEmpty()) {
                        luckItemsView.setVisibility(View.GONE);
                        findViewById(R.id.luck_items_empty).setVisibility(View.VISIBLE);
                    } else {
                        luckItemsView.setVisibility(View.VISIBLE);
                        findViewById(R.id.luck_items_empty).setVisibility(View.GONE);
                    }
                    // The page number comes back from the server. For example, currPage 3 with
                    // totalPage 3 sets lastPage, after which scrolling to the bottom loads
                    // nothing.
                    currentPage = luckHistoryResult.getData().currPage;
                    lastPage = currentPage >= luckHistoryResult.getData().totalPage;
                    // Clearing the flag here lets the next bottom scroll request the following
                    // page.
                    loadingPage = false;
                });
            }

            @Override
            public void onFailure(int code, String message) {
                runOnUiThread(() -> {
                    // the page that failed is asked for again on the next scroll
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    loadingPage = false;
                    // Rows that are already shown stay visible after a failure, and the
                    // empty-state view appears only if nothing has loaded yet.
                    if (historyAdapter == null || historyAdapter.getItems() == null || historyAdapter.getItems().isEmpty()) {
                        luckItemsView.setVisibility(View.GONE);
                        findViewById(R.id.luck_items_empty).setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    public final void loadInviteInfo() {
        ApiClient.getPrizes(new HttpCallBackImpl<InviteResult>() {
            @Override
            public void onSuccess(InviteResult inviteResult) {
                hideLoadingDialog();
                runOnUiThread(() -> {
                    // VIP users see a text label. Others see an icon that opens the payment
                    // screen.
                    if (inviteResult.getData().vipState) {
                        findViewById(R.id.invite_icon_2).setVisibility(View.GONE);
                        findViewById(R.id.invite_text).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.invite_icon_2).setVisibility(View.VISIBLE);
                        findViewById(R.id.invite_text).setVisibility(View.GONE);
                        findViewById(R.id.invite_icon_2).setOnClickListener(view -> {
                            Navigator.openPay(InviteActivity.this);
                        });
                    }

                    luckItems = inviteResult.getData().getLuckItems();
                    // The wheel is rebuilt from the new prize list each time prizes load.
                    buildWheelConfig();
                });
            }

            @Override
            public void onFailure(int code, String message) {
                hideLoadingDialog();
                showToast(message);
            }
        });
    }

    public final void buildWheelConfig() {
        // An empty prize list leaves the wheel configuration unchanged, and startLottery then
        // refuses to draw.
        if (!luckItems.isEmpty()) {
            String[] des = new String[luckItems.size()];
            for (int i = 0; i < luckItems.size(); i++) {
                // Each segment label is the prize price followed by yuan, for example price 5
                // gives "5元".
                des[i] = luckItems.get(i).price + "元";
            }
            WheelSurfView.Builder builder = new WheelSurfView.Builder().setmDeses(des);
            wheelView.setConfig(builder);
        }
    }

    public final void loadNextPage() {
        if (lastPage || loadingPage) {
            return;
        }
        loadingPage = true;
        // The page number moves ahead before the request, and the failure callback steps it back.
        currentPage++;
        loadLuckHistory();
    }

    public int luckCount = 0;

    public final void startLottery() {
        // Both checks run before any request, so an empty count or missing prizes never reach the
        // server.
        if (luckCount <= 0) {
            showToast("抽奖次数不足");
            return;
        }
        if (luckItems == null || luckItems.isEmpty()) {
            showToast("抽奖内容未获取，请重新进入本页面");
            return;
        }
        showLoadingDialog("");
        ApiClient.drawPrize(new HttpCallBackImpl<LuckResult>() {
            @Override
            public void onSuccess(LuckResult luckResult) {
                hideLoadingDialog();
                runOnUiThread(() -> {
                    // A result that arrives while the wheel is already spinning is dropped without
                    // rotating.
                    if (!spinning) {
                        spinning = true;
                        // The server returns the winning prize id as a string. If no prize has
                        // that id, the index stays 0.
                        int id = Integer.parseInt(luckResult.getData());
                        int index = 0;
                        for (int i = 0; i < luckItems.size(); i++) {
                            if (id == luckItems.get(i).id) {
                                index = i;
                                break;
                            }
                        }

                        // 由中奖项下标换算转盘的停止位置
                        index = luckItems.size() - index + 1;
                        // Worked example with 6 prizes: a winner at index 2 gives 6 - 2 + 1 = 5,
                        // and 5 % 6 = 5. A winner at index 0 gives 7 % 6 = 1, and the last prize
                        // at index 5 gives 2.
                        index = index % luckItems.size();
                        wheelView.startRotate(index);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                hideLoadingDialog();
                showToast("抽奖失败，请重试～");
            }
        });
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.invite_activity;
    }

    public static class LuckHistoryAdapter extends RecyclerView.Adapter<LuckHistoryAdapter.LuckHistoryViewHolder> {
        /**
         * Rows accumulate across pages and are removed only by clearItems.
         */
        public List<LuckHistoryResult.LuckItem> items = new ArrayList<>();

        public void addItems(List<LuckHistoryResult.LuckItem> items) {
            if (items == null) {
                return;
            }
            this.items.addAll(items);
            // The whole list is redrawn after each page, because notifyDataSetChanged does not
            // report which rows changed.
            notifyDataSetChanged();
        }

        public List<LuckHistoryResult.LuckItem> getItems() {
            return items;
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(LuckHistoryViewHolder holder, int position) {
            holder.nameView.setText(items.get(position).getName());
            holder.priceView.setText(items.get(position).getCash());
            // Only the date part of the creation time is shown, in yyyy-MM-dd form.
            holder.dateView.setText(DateFormatUtils.formatWithPattern("yyyy-MM-dd", items.get(position).getCreateDate()));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public LuckHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_luck_item, null);
            return new LuckHistoryViewHolder(view);
        }

        public static class LuckHistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public TextView priceView;
            public TextView dateView;

            public LuckHistoryViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name);
                priceView = itemView.findViewById(R.id.price);
                dateView = itemView.findViewById(R.id.date);
            }
        }
    }

    /**
     * Feeds the marquee, where each row is a single text line describing another user's win.
     */
    public static class OtherLuckAdapter extends CommonAdapter<String> {
        public OtherLuckAdapter(Context context, List<String> items) {
            super(context, R.layout.other_luck_item, items);
        }

        @Override
        public void bindView(CommonViewHolder viewHolder, String item, int position) {
            TextView content = viewHolder.findViewById(R.id.content);
            content.setText(item);
        }
    }
}
