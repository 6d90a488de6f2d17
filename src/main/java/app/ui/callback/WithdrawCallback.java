package app.ui.callback;

import com.velvira.ivcamera.activity.TakeCashActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;

public class WithdrawCallback extends HttpCallBackImpl<Object> {

    public final TakeCashActivity activity;

    public WithdrawCallback(TakeCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.hideLoadingDialog();
        activity.showToast(msg);
    }

    @Override
    public void onSuccess(Object json) {
        activity.hideLoadingDialog();
        activity.showToast("提现申请成功，客服将在24小时内给您审核打款");
        // The page is reset to 1 and the list emptied before reloading, so the reload starts from
        // the first page on an empty list; the list belongs to the main thread.
        activity.runOnUiThread(() -> {
            activity.page = 1;
            if (activity.adapter != null) {
                activity.adapter.clearItems();
            }
            activity.loadData();
            activity.loadMoney();
        });
    }
}
