/*
 * Static wrappers for the app's backend calls. Each one builds a parameter map for one endpoint
 * and passes it to the HttpManager singleton, along with the expected result class and the
 * caller's callback. Queries go through get and JSON bodies through postJson. Nothing is stored
 * here; values are read from UserSession, DeviceIdManager, AppInstallUtils and DeviceInfo at call
 * time. login chooses between registering the device and fetching the profile. Region-aware calls
 * encode the install region as 1 for domestic and 0 otherwise, and paged lists send the page as
 * "current" with a fixed size of 20.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velvira.ivcamera.bean.CheckVersionResult;
import com.velvira.ivcamera.bean.CreateOrderResult;
import com.velvira.ivcamera.bean.HttpCallBackImpl;
import com.velvira.ivcamera.bean.InviteResult;
import com.velvira.ivcamera.bean.LuckCountResult;
import com.velvira.ivcamera.bean.LuckHistoryResult;
import com.velvira.ivcamera.bean.LuckResult;
import com.velvira.ivcamera.bean.OtherLuckHistoryResult;
import com.velvira.ivcamera.bean.PayResult;
import com.velvira.ivcamera.bean.Question;
import com.velvira.ivcamera.bean.TakeCashResult;
import com.velvira.ivcamera.bean.UpdateVersionResult;
import com.velvira.ivcamera.bean.UserInfoResult;

import app.identity.DeviceIdManager;
import app.identity.UserSession;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {
    //获取用户详细信息
    public static void getUserInfo(HttpCallBackImpl<UserInfoResult> callBack) {
        HttpManager.getInstance().get("https://api.vendor.example/camera/umsUserDO/info", null, UserInfoResult.class, callBack);
    }

    public static void sendPhoneCaptcha(String phone, HttpCallBackImpl<Object> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        HttpManager.getInstance().get("https://api.vendor.example/camera/thirdParty/phone_captcha", params, Object.class, callBack);
    }

    public static void getQuestions(Context context, HttpCallBackImpl<Question> callBack) {
        Map<String, Object> params = new HashMap<>();
        // Region flag is 1 when AppInstallUtils reports a domestic install and 0 otherwise;
        // getProducts and checkUpdate send the same encoding.
        params.put("region", AppInstallUtils.isDomesticRegion(context) ? 1 : 0);
        HttpManager.getInstance().get("https://api.vendor.example/camera/sysCommonProblemDo/problem_list", params, Question.class, callBack);
    }

    /**
     * Both paths report a UserInfoResult to the same callback, so the caller does not need to know
     * whether the login request or the profile request ran.
     */
    public static void login(Context context, HttpCallBackImpl<UserInfoResult> callBack) {
        // TextUtils.isEmpty treats both null and "" as no stored user id, and either one triggers
        // the login request.
        if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            Map<String, Object> params = new HashMap<>();
            params.put("deviceId", DeviceIdManager.getInstance(context).getDeviceId());
            params.put("channels", AppInstallUtils.getChannel(context));
            // Brand and model are joined with one space, so brand "acme" and model "X1" give "acme
            // X1".
            params.put("phoneModel", Build.BRAND + " " + Build.MODEL);
            params.put("onlyCode", UserSession.getInstance().getToken());
            HttpManager.getInstance().postJson("https://api.vendor.example/camera/umsUserDO/login", params, UserInfoResult.class, callBack);
        } else {
            getUserInfo(callBack);
        }
    }

    public static void checkUpdate(Context context, HttpCallBackImpl<UpdateVersionResult> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("channels", AppInstallUtils.getChannel(context));
        params.put("currentVersion", DeviceInfo.getAppVersion(context));
        params.put("region", AppInstallUtils.isDomesticRegion(context) ? 1 : 0);
        HttpManager.getInstance().postJson("https://api.vendor.example/camera/sysVersionDO/update_version", params, UpdateVersionResult.class, callBack);
    }

    /**
     * Maps the caller's type to a field and a server-side type: 1 sends email with type 0, 0 sends
     * phone with type 1, and 2 sends googleId with type 2. The caller's codes for email and phone
     * are therefore the reverse of the server's.
     */
    public static void bindAccount(String account, int type, String codeStr, HttpCallBackImpl<Object> callBack) {
        Map<String, Object> params = new HashMap<>();
        if (type == 1) {
            params.put("email", account);
            params.put("type", 0);
        } else if (type == 0) {
            params.put("phone", account);
            params.put("type", 1);
        } else if (type == 2) {
            params.put("googleId", account);
            params.put("type", 2);
        }

        // The captcha is added for every type; for any type other than 0, 1 or 2 it is the only
        // parameter sent, with no account and no type.
        params.put("captcha", codeStr);
        HttpManager.getInstance().postJson("https://api.vendor.example/camera/umsUserDO/bind", params, Object.class, callBack);
    }

    public static void getProducts(Context context, HttpCallBackImpl<PayResult> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("region", AppInstallUtils.isDomesticRegion(context) ? 1 : 0);
        HttpManager.getInstance().get("https://api.vendor.example/camera/sysProductDO/list", params, PayResult.class, callBack);
    }

    public static void drawPrize(HttpCallBackImpl<LuckResult> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        HttpManager.getInstance().get("https://api.vendor.example/camera/prize/prize_draw", params, LuckResult.class, callBack);
    }

    /**
     * pageNum goes out as "current" and the page size is fixed at 20; getWithdrawList uses the
     * same paging fields.
     */
    public static void getLuckHistory(int pageNum, HttpCallBackImpl<LuckHistoryResult> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("current", pageNum);
        params.put("size", 20);
        HttpManager.getInstance().get("https://api.vendor.example/camera/prize_record/page_record", params, LuckHistoryResult.class, callBack);
    }

    public static void getRollInfo(HttpCallBackImpl<OtherLuckHistoryResult> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        HttpManager.getInstance().get("https://api.vendor.example/camera/prize_record/roll_info", params, OtherLuckHistoryResult.class, callBack);
    }

    public static void getPrizes(HttpCallBackImpl<InviteResult> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        HttpManager.getInstance().get("https://api.vendor.example/camera/prize/prizes", params, InviteResult.class, callBack);
    }

    /**
     * The caller supplies the whole body; nothing is added or checked here.
     */
    public static void addWithdraw(Map<String, Object> params, HttpCallBackImpl<Object> callBack) {
        HttpManager.getInstance().postJson("https://api.vendor.example/camera/withdraw/add", params, Object.class, callBack);
    }

    public static void getRecommendCount(HttpCallBackImpl<LuckCountResult> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        HttpManager.getInstance().get("https://api.vendor.example/camera/recommend_record/count", params, LuckCountResult.class, callBack);
    }

    public static void getWithdrawList(int current, HttpCallBackImpl<TakeCashResult> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("current", current);
        map.put("size", 20);
        HttpManager.getInstance().get("https://api.vendor.example/camera/withdraw/page_list", map, TakeCashResult.class, listener);
    }

    public static void sendEmailCaptcha(String email, HttpCallBackImpl<Object> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        HttpManager.getInstance().get("https://api.vendor.example/camera/thirdParty/email_captcha", params, Object.class, callBack);
    }

    /**
     * Sends the same channel and version as checkUpdate but no region, to a different endpoint
     * with a different result type.
     */
    public static void checkVersion(Context context, HttpCallBackImpl<CheckVersionResult> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("channels", AppInstallUtils.getChannel(context));
        params.put("currentVersion", DeviceInfo.getAppVersion(context));
        HttpManager.getInstance().postJson("https://api.vendor.example/camera/sysVersionDO/check_version", params, CheckVersionResult.class, callBack);
    }

    /**
     * Order creation goes through get, not postJson, with the product id under the key "pId".
     */
    public static void createOrder(int pId, HttpCallBackImpl<CreateOrderResult> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("pId", pId);
        HttpManager.getInstance().get("https://api.vendor.example/camera/omsOrderDO/create_order", params, CreateOrderResult.class, callBack);
    }

    public static void addFeedback(String contact, String problem, HttpCallBackImpl<Object> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("contact", contact);
        map.put("problem", problem);
        HttpManager.getInstance().postJson("https://api.vendor.example/camera/sysFeedbackDO/add_feedback", map, Object.class, listener);
    }

    /**
     * The only call aimed at a different host from the rest; as with addWithdraw, the caller
     * supplies the whole body.
     */
    public static void confirmGoogleOrder(Map<String, Object> params, HttpCallBackImpl<Object> callBack) {
        HttpManager.getInstance().postJson("https://www.shop-backend.example/google/confirm_order", params, Object.class, callBack);
    }
}
