package com.velvira.ivcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gesturepsd.Lock9View;
import com.velvira.ivcamera.activity.GesturePsdManagerActivity;
import com.velvira.ivcamera.activity.GesturePsdSetActivity;
import com.velvira.ivcamera.activity.GesturePsdVerifyActivity;
import com.velvira.ivcamera.activity.MediaViewerActivity;
import com.velvira.ivcamera.activity.UserActivity;
import com.velvira.ivcamera.widget.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.prefs.AppSettings;

/** Gesture lock: set, verify (tries, freeze, turning it off), the manager's switches (album and exit locks) and icon, the lock on return. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** Draws a pattern of nodes '1'..'9' on the real view with one finger. */
    static void draw(Lock9View v, String pattern) {
        float w = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), h = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        assertTrue(w > 0 && h > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= pattern.length(); i++) {
            int n = pattern.charAt(Math.min(i, pattern.length() - 1)) - '1';
            float x = v.getPaddingLeft() + (2 * (n % 3) + 1) * w / 6, y = v.getPaddingTop() + (2 * (n / 3) + 1) * h / 6;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ShadowActivity.IntentForResult next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
    }

    static void away(ActivityController<?> c) {
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void setSavesConfirmedPattern() {
        ActivityController<GesturePsdManagerActivity> mc = Robolectric.buildActivity(GesturePsdManagerActivity.class).setup();
        GesturePsdManagerActivity mgr = mc.get();
        assertEquals(View.GONE, mgr.subItemsView.getVisibility());
        mgr.enableGesturePsdSwitch.performClick();
        GesturePsdSetActivity set = launch(GesturePsdSetActivity.class, shadowOf(mgr).getNextStartedActivity());
        draw(set.gestureLock, "123");
        assertEquals(String.format(set.getString(R.string.set_gesture_tip_1), 4), text(set, R.id.tv_SetHint));
        draw(set.gestureLock, "1236");
        assertEquals(set.getString(R.string.set_gesture_tip_2), text(set, R.id.tv_SetHint));
        assertEquals("1236", set.thumbLock.getPattern());
        draw(set.gestureLock, "14789");
        assertEquals(set.getString(R.string.set_gesture_tip_3), text(set, R.id.tv_SetHint));
        draw(set.gestureLock, "14789");
        draw(set.gestureLock, "14789");
        assertTrue(set.isFinishing());
        assertEquals("14789", AppSettings.getInstance().getLocalGesturePassword());
        mc.pause().stop().restart().resume();
        assertTrue(mgr.enableGesturePsdSwitch.isChecked());
        assertEquals(View.VISIBLE, mgr.subItemsView.getVisibility());
    }

    @Test
    public void verifyCountsTriesFreezesThenTurnsLockOff() {
        AppSettings.getInstance().setLocalGesturePassword("1236");
        ActivityController<GesturePsdManagerActivity> mc = Robolectric.buildActivity(GesturePsdManagerActivity.class).setup();
        GesturePsdManagerActivity mgr = mc.get();
        mgr.enableGesturePsdSwitch.performClick();
        assertEquals(1007, shadowOf(mgr).peekNextStartedActivityForResult().requestCode);
        Intent intent = shadowOf(mgr).getNextStartedActivity();
        GesturePsdVerifyActivity verify = launch(GesturePsdVerifyActivity.class, intent);
        for (int left = 4; left >= 1; left--) {
            draw(verify.gestureLockView, "1478");
            assertEquals("密码错误，还有" + left + "次机会", text(verify, R.id.tv_ErrorHint));
        }
        draw(verify.gestureLockView, "1478");
        int freeze = verify.getResources().getInteger(R.integer.GESTURE_PSD_FREEZE_TIME);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("手势密码已冻结，请在" + (freeze - 1) + "秒后重试", text(verify, R.id.tv_ErrorHint));
        draw(verify.gestureLockView, "1236");
        assertFalse(verify.isFinishing());
        // reopening during the freeze keeps it frozen
        assertFalse(launch(GesturePsdVerifyActivity.class, intent).gestureLockView.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(verify.gestureLockView.isEnabled());
        assertEquals("请重新输入手势密码", text(verify, R.id.tv_ErrorHint));
        draw(verify.gestureLockView, "1236");
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        shadowOf(mgr).receiveResult(intent, Activity.RESULT_OK, null);
        mc.pause().stop().restart().resume();
        assertFalse(AppSettings.getInstance().hasLocalGesturePassword());
        assertFalse(mgr.enableGesturePsdSwitch.isChecked());
        assertEquals(View.GONE, mgr.subItemsView.getVisibility());
    }

    /** Opens the picture album from the user centre's menu. */
    static MediaViewerActivity albums() {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.go_pic_album).performClick();
        return launch(MediaViewerActivity.class, next().intent);
    }

    @Test
    public void managerSwitchesAndIcon() throws Exception {
        TestSupport.backend();
        GesturePsdManagerActivity mgr = Robolectric.buildActivity(GesturePsdManagerActivity.class).setup().get();
        assertFalse(mgr.protectMediaSwitch.isEnabled());
        AppSettings.getInstance().setLocalGesturePassword("1236");
        ActivityController<GesturePsdManagerActivity> mc = Robolectric.buildActivity(GesturePsdManagerActivity.class).setup();
        mgr = mc.get();
        for (SwitchButton b : new SwitchButton[]{mgr.protectMediaSwitch, mgr.protectExitSwitch, mgr.protectStartSwitch}) {
            assertTrue(b.isEnabled());
        }
        // exit lock: off, a return asks nothing; on, it asks
        away(mc);
        mc.restart().resume();
        assertNull(next());
        mgr.protectExitSwitch.performClick();
        away(mc);
        mc.restart().resume();
        ShadowActivity.IntentForResult lock = next();
        assertEquals(GesturePsdVerifyActivity.class.getName(), lock.intent.getComponent().getClassName());

        // album lock: off, the albums show at once; on, only after the pattern, and cancel closes them
        MediaViewerActivity viewer = albums();
        assertEquals(View.VISIBLE, viewer.pager.getVisibility());
        assertNull(next());
        mgr.protectMediaSwitch.performClick();
        viewer = albums();
        lock = next();
        assertEquals(GesturePsdVerifyActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertEquals(1007, lock.requestCode);
        assertTrue(lock.intent.getBooleanExtra(GesturePsdVerifyActivity.INPUT_ENABLE_BACK, false));
        assertEquals(View.INVISIBLE, viewer.pager.getVisibility());
        shadowOf(viewer).receiveResult(lock.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, viewer.pager.getVisibility());
        viewer = albums();
        shadowOf(viewer).receiveResult(next().intent, Activity.RESULT_CANCELED, null);
        assertTrue(viewer.isFinishing());

        AppSettings s = AppSettings.getInstance();
        mgr.protectStartSwitch.performClick();
        assertTrue(s.isProtectStart() && s.isGlobalProtect());
        mgr.protectStartSwitch.performClick();
        assertFalse(s.isProtectStart() || s.isGlobalProtect());

        mgr.findViewById(R.id.change_app_icon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.icon_btn_3).performClick();
        popup.getContentView().findViewById(R.id.confirm_btn).performClick();
        PackageManager pm = mgr.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(new ComponentName(mgr, "com.velvira.ivcamera.ReplaceBrowser")));
        for (String alias : new String[]{"DefaultEntry", "ReplaceCompass", "ReplaceCalculator"}) {
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(new ComponentName(mgr, "com.velvira.ivcamera." + alias)));
        }
        assertEquals(2, s.getSystemIconType());
        assertEquals(mgr.getString(R.string.weather), mgr.iconTypeText.getText().toString());
        assertEquals(mgr.getString(R.string.change_icon_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void lockOnReturnToApp() {
        ActivityController<GesturePsdManagerActivity> mc = Robolectric.buildActivity(GesturePsdManagerActivity.class).setup();
        away(mc);
        mc.restart().resume();
        assertNull(next());
        AppSettings.getInstance().setLocalGesturePassword("1236");
        mc.pause().stop().restart().resume();
        mc.get().protectStartSwitch.performClick();
        away(mc);
        mc.restart().resume();
        ShadowActivity.IntentForResult lock = next();
        assertEquals(GesturePsdVerifyActivity.class.getName(), lock.intent.getComponent().getClassName());
        assertEquals(-1, lock.requestCode); // not for result: the manager clears the pattern on 1007
        mc.pause().stop();
        ActivityController<GesturePsdVerifyActivity> vc = Robolectric.buildActivity(GesturePsdVerifyActivity.class, lock.intent).setup();
        vc.get().onBackPressed();
        assertFalse(vc.get().isFinishing());
        // verify already showing: no second one
        away(vc);
        vc.restart().resume();
        assertNull(next());
        draw(vc.get().gestureLockView, "1236");
        assertTrue(vc.get().isFinishing());
        vc.pause();
        mc.restart().resume();
        vc.stop().destroy();
        assertTrue(AppSettings.getInstance().hasLocalGesturePassword());
        assertNull(next());
        // a screen that ignores the lock
        away(mc);
        Robolectric.buildActivity(GesturePsdSetActivity.class).setup();
        assertNull(next());
    }
}
