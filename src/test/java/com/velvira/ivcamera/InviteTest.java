package com.velvira.ivcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velvira.ivcamera.activity.InviteActivity;
import com.velvira.ivcamera.activity.TakeCashActivity;
import com.velvira.ivcamera.activity.UserActivity;
import com.xj.marqueeview.MarqueeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.adapter.CommonViewHolder;
import app.adapter.ItemDelegate;
import app.identity.UserSession;
import app.prefs.AppSettings;
import backend.BackendServer;

/** The invite screen from the user centre's entry: wheel, draws, history, marquee, rules, poster, share, take cash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class InviteTest {
    private static final String LINK = "https://www.vault-camera.example/camera/camera_download/invite?inviteCode=";
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    /** Logs in through the user centre as the app does; openInvite then follows its invite entry. */
    private static UserActivity loggedIn() {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        TestSupport.waitFor(() -> user.userNameView.getText().length() > 0);
        return user;
    }

    private static InviteActivity openInvite() {
        return open(loggedIn(), R.id.invite);
    }

    private static <T extends Activity> T open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, next).setup().get();
            if (activity instanceof InviteActivity) {
                TestSupport.waitFor(() -> ((InviteActivity) activity).luckItems != null && text(activity, R.id.cash).length() > 0);
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A call to the backend as another device (or this one, by its token) would make it. */
    private static JsonObject call(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ivcamera.backend") + "/camera" + path).openConnection();
        c.setRequestProperty("Authorization", token);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply;
    }

    private static String loginDevice(String inviteCode) throws Exception {
        String body = "{\"deviceId\":\"" + UUID.randomUUID() + "\"" + (inviteCode == null ? "" : ",\"onlyCode\":\"" + inviteCode + "\"") + "}";
        return call("/umsUserDO/login", "", body).getAsJsonObject("data").get("token").getAsString();
    }

    private static PopupWindow openPoster(InviteActivity invite) {
        invite.findViewById(R.id.share_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void wheelShowsThePrizesAndTheRulesShowOnce() {
        InviteActivity invite = openInvite();
        assertArrayEquals(new String[]{"1元", "2元", "5元", "10元", "20元", "50元"}, invite.wheelView.deses);
        assertEquals("可抽" + BackendServer.FIRST_DRAWS + "次", text(invite, R.id.luck_count));
        View rules = invite.findViewById(R.id.invite_rule_parent);
        assertEquals(View.VISIBLE, rules.getVisibility());
        invite.findViewById(R.id.invite_rule).performClick();
        assertEquals(View.GONE, rules.getVisibility());
        invite.findViewById(R.id.right_btn).performClick();
        assertEquals(View.VISIBLE, rules.getVisibility());
        assertEquals(View.GONE, openInvite().findViewById(R.id.invite_rule_parent).getVisibility());
    }

    @Test
    public void drawTurnsTheWheelToThePrizeAndAnnouncesItUntilNoDrawsAreLeft() {
        InviteActivity invite = openInvite();
        ViewGroup wheel = invite.wheelView;
        for (int i = 1; i <= BackendServer.FIRST_DRAWS; i++) {
            int drawn = i;
            wheel.getChildAt(1).performClick();
            TestSupport.waitFor(() -> !invite.spinning && invite.historyAdapter.getItemCount() == drawn && text(invite, R.id.luck_count).equals("可抽" + (BackendServer.FIRST_DRAWS - drawn) + "次"));
            assertLandedOnTheDrawnPrize(invite);
        }
        shadowOf(Looper.getMainLooper()).idle();
        wheel.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("抽奖次数不足", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** The wheel stopped under the pointer on the prize that was drawn, and the dialog announcing it is closed. */
    private static void assertLandedOnTheDrawnPrize(InviteActivity invite) {
        List<Fragment> fragments = invite.getSupportFragmentManager().getFragments();
        View dialog = fragments.get(fragments.size() - 1).getView();
        String prize = invite.historyAdapter.getItems().get(0).price + "元";
        assertEquals("恭喜你抽中现金大红包" + prize + "！", ((TextView) dialog.findViewById(R.id.tv_Title)).getText().toString());
        String[] labels = invite.wheelView.deses;
        float turned = (360 - invite.wheelView.getChildAt(0).getRotation() % 360) % 360;
        assertEquals(prize, labels[Math.round(turned / (360f / labels.length)) % labels.length]);
        dialog.findViewById(R.id.btn_Right).performClick();
    }

    @Test
    public void wheelOfFivePrizesLandsOnTheDrawnOne() {
        backend.prizes = new int[][]{{1, 1}, {2, 2}, {3, 5}, {4, 10}, {5, 20}};
        InviteActivity invite = openInvite();
        assertEquals(5, invite.wheelView.deses.length);
        backend.prizes = new int[][]{{4, 10}}; // the server draws the fourth prize
        invite.wheelView.getChildAt(1).performClick();
        TestSupport.waitFor(() -> !invite.spinning && invite.historyAdapter.getItemCount() == 1);
        assertLandedOnTheDrawnPrize(invite);
    }

    @Test
    public void historyScrolledWhileItReloadsAfterASpinKeepsTheScreen() throws Exception {
        UserActivity user = loggedIn();
        String me = AppSettings.getInstance().getLoginToken();
        for (int i = 0; i < 8; i++) {
            loginDevice(UserSession.getInstance().getUserInfo().getOnlyCode());
        }
        for (int i = 0; i < 10; i++) {
            call("/prize/prize_draw", me, null);
        }
        InviteActivity invite = open(user, R.id.invite);
        TestSupport.waitFor(() -> invite.historyAdapter != null && invite.historyAdapter.getItemCount() == 10);
        assertTrue(invite.luckItemsView.canScrollVertically(1));
        invite.wheelView.getChildAt(1).performClick();
        while (call("/recommend_record/count", me, null).getAsJsonObject("data").get("count").getAsInt() > 0) {
            Thread.sleep(20); // the last draw is answered
        }
        synchronized (backend) { // the reload after the spin is answered only after the scroll
            TestSupport.waitFor(() -> invite.historyAdapter.getItemCount() == 0);
            invite.luckItemsView.scrollBy(0, 300);
        }
        TestSupport.waitFor(() -> invite.historyAdapter.getItemCount() == 11);
    }

    @Test
    public void historyLoadsTheNextPageAtTheBottom() throws Exception {
        UserActivity user = loggedIn();
        String me = AppSettings.getInstance().getLoginToken();
        for (int i = 0; i < 21 - BackendServer.FIRST_DRAWS; i++) {
            loginDevice(UserSession.getInstance().getUserInfo().getOnlyCode());
        }
        for (int i = 0; i < 21; i++) {
            call("/prize/prize_draw", me, null);
        }
        InviteActivity invite = open(user, R.id.invite);
        TestSupport.waitFor(() -> invite.historyAdapter != null && invite.historyAdapter.getItemCount() == 20);
        assertEquals("可抽0次", text(invite, R.id.luck_count));
        invite.luckItemsView.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.waitFor(() -> invite.historyAdapter.getItemCount() == 21);
        assertTrue(invite.lastPage);
    }

    @Test
    public void marqueeFlipsThroughOthersWinsAndATapPausesIt() throws Exception {
        String other = loginDevice(null);
        call("/prize/prize_draw", other, null);
        call("/prize/prize_draw", other, null);
        InviteActivity invite = openInvite();
        MarqueeView marquee = invite.findViewById(R.id.marqueeView);
        TestSupport.waitFor(() -> marquee.getVisibility() == View.VISIBLE);
        assertTrue(marquee.getChildCount() >= 2);
        assertTrue(((TextView) marquee.getCurrentView().findViewById(R.id.content)).getText().toString().contains(" 抽中了 "));
        assertTrue(marquee.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, marquee.getDisplayedChild());
        marquee.getCurrentView().performClick();
        assertFalse(marquee.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, marquee.getDisplayedChild());
        marquee.getCurrentView().performClick();
        assertTrue(marquee.isRunning());
    }

    @Test
    public void aDelegateAddedToTheMarqueeAdapterBindsTheRowsItInflates() {
        Context app = RuntimeEnvironment.getApplication();
        InviteActivity.OtherLuckAdapter adapter = new InviteActivity.OtherLuckAdapter(app, Collections.singletonList("user1 抽中了 5元"));
        adapter.addItemDelegate(new ItemDelegate<String>() {
            @Override
            public int getLayoutId() {
                return R.layout.my_luck_item;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                ((TextView) holder.findViewById(R.id.name)).setText(item);
            }
        });
        View row = adapter.getView(0, null, new FrameLayout(app));
        assertEquals("user1 抽中了 5元", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void posterCarriesTheInviteLinkAsQrAndIsSavedAndCopied() throws Exception {
        InviteActivity invite = openInvite();
        String link = LINK + UserSession.getInstance().getUserInfo().getOnlyCode();
        View poster = openPoster(invite).getContentView();
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(link, new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        poster.findViewById(R.id.save_pic).performClick();
        assertEquals("保存图片到相册成功", ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStorageDirectory(), "Poster");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // where nothing can be written, nothing is called saved
        assertTrue(saved[0].delete() && folder.delete() && folder.createNewFile());
        ShadowToast.reset();
        poster.findViewById(R.id.save_pic).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        poster.findViewById(R.id.copy_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().endsWith("\n" + link));
    }

    @Test
    public void shareDialogEndsEachTargetInItsMessage() {
        InviteActivity invite = openInvite();
        View poster = openPoster(invite).getContentView();
        poster.findViewById(R.id.share_url_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        share.getView().findViewById(R.id.tv_ShareWechat).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        share.getView().findViewById(R.id.tv_ShareWechatquan).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        share.getView().findViewById(R.id.tv_ShareQQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQ分享失败：QQ is not installed", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isRemoving() || !share.isAdded());

        // the picture is shared once storage is granted and it is written
        poster.findViewById(R.id.share_pic_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(invite).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(invite.getSupportFragmentManager().findFragmentByTag("ShareDialog"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        poster.findViewById(R.id.share_pic_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picture = (DialogFragment) invite.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        picture.getView().findViewById(R.id.tv_ShareQQZone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQZone分享失败：QQ is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takeCashRefusesEmptyAccountAndZeroBalanceThenWithdrawsTheBalance() throws Exception {
        InviteActivity invite = openInvite();
        TakeCashActivity cash = open(invite, R.id.take_cash);
        TestSupport.waitFor(() -> cash.adapter != null && text(cash, R.id.cash).equals("¥0"));
        assertEquals(View.VISIBLE, cash.findViewById(R.id.empty).getVisibility());
        cash.findViewById(R.id.take_cash).performClick();
        assertEquals("支付宝账号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.alipay_account)).setText("me@example.org");
        cash.findViewById(R.id.take_cash).performClick();
        assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());
        cash.finish();

        String me = AppSettings.getInstance().getLoginToken();
        call("/prize/prize_draw", me, null);
        int balance = call("/recommend_record/count", me, null).getAsJsonObject("data").get("price").getAsInt();
        TakeCashActivity again = open(invite, R.id.take_cash);
        TestSupport.waitFor(() -> again.adapter != null && text(again, R.id.cash).equals("¥" + balance));
        ((EditText) again.findViewById(R.id.alipay_account)).setText("me@example.org");
        again.findViewById(R.id.take_cash).performClick();
        TestSupport.waitFor(() -> text(again, R.id.cash).equals("¥0") && again.adapter.getItemCount() == 1);
        assertEquals("提现申请成功，客服将在24小时内给您审核打款", ShadowToast.getTextOfLatestToast());
        assertEquals("¥" + balance, again.adapter.getItems().get(0).getCash());
        assertEquals(View.VISIBLE, again.items.getVisibility());
        assertEquals(1, call("/withdraw/page_list", me, null).getAsJsonObject("data").getAsJsonArray("list").size());
    }
}
