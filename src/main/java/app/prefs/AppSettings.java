/*
 * Keeps the app's settings in a key-value store (PrefStore) behind one shared object: init builds
 * the single AppSettings from the application context, and callers then reach it through
 * getInstance. Each typed getter reads one named key with a fallback default through getBoolean,
 * getInt, getString or getLong. Each setter goes through putValue, which picks the editor method
 * by the value's boxed runtime type and applies the edit. A few reads work things out instead of
 * returning the stored value: device-dependent defaults, a mapping from quality to scale,
 * protection flags that also need a stored gesture password, and counters that write back as they
 * are read.
 */
package app.prefs;

import android.content.Context;
import android.media.CamcorderProfile;
import android.os.Build;
import android.text.TextUtils;

import com.velvira.ivcamera.bean.AppConfiguration;

import app.util.DeviceInfo;
import com.google.gson.Gson;

public class AppSettings {

    /**
     * Backing store for every read and write in this class; the constructor creates it once per
     * instance.
     */
    public PrefStore prefs;
    /**
     * Shared instance, left null until init runs, so getInstance and peekInstance return null if
     * they are called before init.
     */
    public static AppSettings instance;

    /**
     * Callers normally go through init, which wraps this constructor so that only one shared
     * instance is ever made.
     */
    public AppSettings(Context context) {
        prefs = new PrefStore(context);
    }

    /**
     * The synchronized method and the null check make init idempotent: only the first call creates
     * the instance, and later calls ignore their context. Storing the application context keeps
     * the shared instance from holding on to a shorter-lived context such as an Activity.
     */
    public static synchronized void init(Context context) {
        if (instance == null)
            instance = new AppSettings(context.getApplicationContext());
    }

    @Deprecated
    public static synchronized AppSettings peekInstance(Context context) {
        return instance;
    }

    public static synchronized AppSettings getInstance() {
        return instance;
    }

    public void setShowPictureWebPrivateModeHint(boolean bool) {
        putValue("is_show_picture_web_private_mode_hint", bool);
    }

    public int getVideoResolution() {
        // -1 marks "no stored choice". The fallback is worked out again on every read and never
        // written back, so it follows the device until setVideoResolution stores a value. Example:
        // a device with a 720p profile but no 1080p profile gets QUALITY_720P; 480p is returned
        // without checking for its profile.
        int res = getInt("video_resolution_sel_v1", -1);
        if (res == -1) {
            // nothing stored yet: pick a default the device supports
            if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P))
                res = CamcorderProfile.QUALITY_1080P;
            else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P))
                res = CamcorderProfile.QUALITY_720P;
            else
                res = CamcorderProfile.QUALITY_480P;
        }
        return res;
    }

    public void setVideoResolution(int resolution) {
        putValue("video_resolution_sel_v1", resolution);
    }

    public void setShowVideoPrivateModeHint(boolean bool) {
        putValue("is_show_video_private_mode_hint", bool);
    }

    public boolean isEnableCapturePreview() {
        return getBoolean("enable_capture_preview", true);
    }

    public boolean isEnableVibratorInPrivate() {
        return getBoolean("enable_vibrator_in_private", true);
    }

    /**
     * Maps the stored quality index to a scale factor: 1 gives 0.5, 2 gives 0.2, and 0 (the unset
     * default) or any other value gives 0.8.
     */
    public float getQualityScale() {
        float qualityScale;
        switch (getVideoQuality()) {
            case 1:
                qualityScale = 0.5f;
                break;
            case 2:
                qualityScale = 0.2f;
                break;
            default:
                qualityScale = 0.8f;
                break;
        }
        return qualityScale;
    }

    public void resetGestureRetryCount() {
        // Sets the retry budget back to 5, the same value decrementGestureRetryCount starts from
        // when the key has never been written.
        putValue("local_gesture_retry_count", 5);
    }

    public int getOneKeyCapCameraSel() {
        return getInt("one_key_cap_camera_sel", 0);
    }

    public int getOneKeyCapStartMode() {
        return getInt("one_key_cap_start_mode", 0);
    }

    public int getOneKeyMovCameraSel() {
        return getInt("one_key_mov_camera_sel", 0);
    }

    public int getOneKeyMovStartMode() {
        return getInt("one_key_mov_start_mode", 0);
    }

    public int getOneKeyAudioStartMode() {
        return getInt("one_key_audio_start_mode", 0);
    }

    public int getVideoOrientation() {
        return getInt("video_orientation_sel", 0);
    }

    public void setVideoOrientation(int vo) {
        putValue("video_orientation_sel", vo);
    }

    public boolean isOneKeyAutoCapture() {
        return getBoolean("one_key_auto_capture", false);
    }

    public void setOneKeyAutoCapture(boolean bool) {
        putValue("one_key_auto_capture", bool);
    }

    public boolean isOneKeyAutoRecMov() {
        return getBoolean("one_key_auto_rec_mov", false);
    }

    public void setOneKeyAutoRecMov(boolean bool) {
        putValue("one_key_auto_rec_mov", bool);
    }

    public boolean isOneKeyAutoRecAudio() {
        return getBoolean("one_key_auto_rec_audio", false);
    }

    public void setOneKeyAutoRecAudio(boolean bool) {
        putValue("one_key_auto_rec_audio", bool);
    }

    /**
     * The two && model tests are evaluated before the ?: operator, so the SDK check applies only
     * when the model is neither of the two listed ones. Example: an unlisted model on SDK 28
     * defaults to true, and on SDK 29 to false. A stored value overrides the default either way.
     */
    public boolean isCaptureIncompatible() {
        // these models default to incompatible regardless of SDK level
        return getBoolean("capture_incompatible", !"NOH-AN00".equals(Build.MODEL) && !"LIO-AN00".equals(Build.MODEL) ? Build.VERSION.SDK_INT < 29 : true);
    }

    public boolean isShowVideoRecordIncompatibleHint() {
        return getBoolean("show_video_record_incompatible_hint", true);
    }

    public void setShowVideoRecordIncompatibleHint(boolean bool) {
        putValue("show_video_record_incompatible_hint", bool);
    }

    /**
     * Reading this flag also writes: each true result increments the stored count. The first three
     * calls return true (the count goes 0→1, 1→2, 2→3), and every later call returns false without
     * writing anything.
     */
    public boolean shouldShowBottomUseHint() {
        int canShowCount = getInt("bottom_use_hint_show_count", 0);
        if (canShowCount < 3) {
            putValue("bottom_use_hint_show_count", canShowCount + 1);
            return true;
        } else {
            return false;
        }
    }

    public boolean isVideoRecordIncompatible() {
        return getBoolean("video_record_incompatible", false);
    }

    public void setLoginToken(String time) {
        putValue("login_token", time);
    }

    public String getLoginToken() {
        return prefs.getString("login_token", "");
    }

    public boolean isShowVideoRecordWarningHint() {
        return getBoolean("show_video_record_warning_hint", true);
    }

    public boolean isShowAudioRecordWarningHint() {
        return getBoolean("show_audio_record_warning_hint", true);
    }

    public void setShowAudioRecordWarningHint(boolean bool) {
        putValue("show_audio_record_warning_hint", bool);
    }

    public void setShowVideoRecordWarningHint(boolean bool) {
        putValue("show_video_record_warning_hint", bool);
    }

    public long getVideoRecordTimeSection() {
        // Default section is 20 minutes: 20 × 60 × 1000 = 1,200,000 ms. The int product fits
        // easily and widens to long at the call.
        return getLong("video_record_time_section", 20 * 60 * 1000);
    }

    public void setVideoRecordTimeSection(long millis) {
        putValue("video_record_time_section", millis);
    }

    public boolean isVideoRecordWithWater() {
        return getBoolean("video_record_with_water", false);
    }

    /**
     * Index that getQualityScale turns into a scale factor; 0 when nothing is stored.
     */
    public int getVideoQuality() {
        return getInt("video_quality_sel", 0);
    }

    public boolean isFloatBallFirstUse() {
        return getBoolean("float_ball_first_use", true);
    }

    /**
     * A password counts as set only when the stored string is neither null nor empty. The four
     * protection getters below depend on this check.
     */
    public boolean hasLocalGesturePassword() {
        return !TextUtils.isEmpty(getLocalGesturePassword());
    }

    public long getLocalGestureFreezeTime() {
        return getLong("local_gesture_freeze_time", 0);
    }

    public void setAlipayAccount(String account) {
        putValue("alipay_account", account);
    }

    public String getAlipayAccount() {
        return getString("alipay_account", "");
    }

    public String getLoginUserInfo() {
        return prefs.getString("login_user_info", "");
    }

    public boolean isInviteRuleShow() {
        return getBoolean("invite_rule_show", false);
    }

    public void setInviteRuleShow(boolean flag) {
        putValue("invite_rule_show", flag);
    }

    public boolean isShowRegisterDialog() {
        // setShowRegisterDialog writes this same key string, so the getter and setter must change
        // together if the key is ever renamed.
        return getBoolean("ShowRegiestDialog", true);
    }

    public boolean isShowProtocolDialog() {
        return getBoolean("is_show_protocol_dlg", true);
    }

    public void setGlobalProtect(boolean bool) {
        putValue("is_global_protect", bool);
    }

    public boolean isGlobalProtect() {
        // The stored flag alone is not enough: the result is false whenever no gesture password is
        // set, even if true was saved. isProtectStart, isProtectExit and isProtectMedia follow the
        // same rule, so clearing the password turns off all four at once without changing their
        // stored flags.
        return getBoolean("is_global_protect", false) && hasLocalGesturePassword();
    }

    public void setShowPicturePrivateModeHint(boolean bool) {
        putValue("is_show_picture_private_mode_hint", bool);
    }

    public boolean isShowFloatPrivateModeHint() {
        return getBoolean("is_show_float_private_mode_hint", true);
    }

    public boolean isShowPictureWebPrivateModeHint() {
        return getBoolean("is_show_picture_web_private_mode_hint", true);
    }

    public boolean isShowPictureCalPrivateModeHint() {
        return getBoolean("is_show_picture_cal_private_mode_hint", true);
    }

    public boolean isShowPicturePrivateModeHint() {
        return getBoolean("is_show_picture_private_mode_hint", true);
    }

    public boolean isShowVideoPrivateModeHint() {
        return getBoolean("is_show_video_private_mode_hint", true);
    }

    public boolean isShowAudioPrivateModeHint() {
        return getBoolean("is_show_audio_private_mode_hint", true);
    }

    public boolean isProtectStart() {
        return getBoolean("is_protect_start", false) && hasLocalGesturePassword();
    }

    public boolean isProtectExit() {
        return getBoolean("is_protect_exit", false) && hasLocalGesturePassword();
    }

    /**
     * Defaults to 100 when unset; setFloatBallAlpha stores whatever int it is given, with no range
     * check here.
     */
    public int getFloatBallAlpha() {
        return getInt("float_ball_alpha", 100);
    }

    public String getLocalGesturePassword() {
        return getString("local_gesture_psd", "");
    }

    public boolean isRecMovSensitive() {
        return getBoolean("rec_mov_sensitive", false);
    }

    public void setRecMovSensitive(boolean flag) {
        putValue("rec_mov_sensitive", flag);
    }

    public boolean isEnableDoubleClickToExitPrivate() {
        return getBoolean("enable_double_click_to_exit_private", false);
    }

    public boolean isFloatBallRecordNoVol() {
        return getBoolean("float_ball_record_no_vol", false);
    }

    public boolean isRecMovBackground() {
        return getBoolean("rec_mov_background", false);
    }

    public boolean isProtectMedia() {
        return getBoolean("is_protect_media", false) && hasLocalGesturePassword();
    }

    public boolean isEnableCaptureCustomWatermark() {
        return getBoolean("enable_capture_custom_wark_mark", false);
    }

    public String getCaptureCustomWatermarkContent() {
        return getString("capture_custom_wark_mark_content", "");
    }

    public int getCaptureCustomWatermarkPosition() {
        return getInt("capture_custom_wark_mark_position", 0);
    }

    public boolean isEnableCaptureTimeWatermark() {
        return getBoolean("enable_capture_time_wark_mark", false);
    }

    public boolean isFloatBlackForceFullScreen() {
        return getBoolean("float_black_force_full_screen", false);
    }

    public void setFloatBlackForceFullScreen(boolean flag) {
        putValue("float_black_force_full_screen", flag);
    }

    public int getCaptureTimeWatermarkPosition() {
        return getInt("capture_time_wark_mark_position", 3);
    }

    public int getCaptureTimeWatermarkScale() {
        return getInt("capture_time_wark_mark_scale", 100);
    }

    public void setSystemIconType(int type) {
        putValue("system_icon_type", type);
    }

    public int getSystemIconType() {
        return getInt("system_icon_type", 0);
    }

    public void setLocalGestureFreezeTime(long freezeTime) {
        putValue("local_gesture_freeze_time", freezeTime);
    }

    public void setEnableCaptureCustomWatermark(boolean flag) {
        putValue("enable_capture_custom_wark_mark", flag);
    }

    public void setEnableBlackModeRes(boolean flag) {
        putValue("enable_black_mode_res", flag);
    }

    public void setEnableCapturePreview(boolean flag) {
        putValue("enable_capture_preview", flag);
    }

    public void setPictureResolutionLimit(int limit) {
        putValue("picture_resolution_limit", limit);
    }

    public void setEnableCaptureTimeWatermark(boolean flag) {
        putValue("enable_capture_time_wark_mark", flag);
    }

    public boolean isFloatBallQuickStart() {
        return getBoolean("float_ball_quick_start", false);
    }

    public int getPictureResolutionLimit() {
        return getInt("picture_resolution_limit", 6000);
    }

    public boolean isShowGuideToPrivate() {
        return getBoolean("is_show_guide_to_private", true);
    }

    public void setShowGuideToUserCenter(boolean flag) {
        putValue("is_show_guide_to_user_center", flag);
    }

    public void setFloatBallFirstUse(boolean flag) {
        putValue("float_ball_first_use", flag);
    }

    public void setShowNewSettingsLabel(boolean flag) {
        putValue("show_new_settings_label_v4", flag);
    }

    public boolean isPictureAutoSaveToMediaStore() {
        return getBoolean("picture_auto_save_to_media_store", false);
    }

    public void setPictureAutoSaveToMediaStore(boolean flag) {
        putValue("picture_auto_save_to_media_store", flag);
    }

    public boolean isFloatBallRecordSilence() {
        // This default uses the same model test as isCaptureIncompatible, but the other way round:
        // false on the two listed models, true on all others, whatever the SDK level.
        return getBoolean("float_ball_record_silence", !"NOH-AN00".equals(Build.MODEL) && !"LIO-AN00".equals(Build.MODEL));
    }

    public boolean isEnableBlackModeRes() {
        return getBoolean("enable_black_mode_res", false);
    }

    public void setPayId(String payId) {
        putValue("pay_id", payId);
    }

    /**
     * The key is the device id from DeviceInfo.getDeviceId with "checked" appended, so a value
     * saved under one device id is not found under another. setChecked builds the key the same
     * way, and the two must stay in step.
     */
    public boolean isChecked(Context context) {
        String key = DeviceInfo.getDeviceId(context) + "checked";
        return getBoolean(key, false);
    }

    public void setChecked(Context context, boolean isChecked) {
        String key = DeviceInfo.getDeviceId(context) + "checked";
        putValue(key, isChecked);
    }

    public void setVideoQuality(int quality) {
        putValue("video_quality_sel", quality);
    }

    public boolean isFloatBlackAutoOpenSystemCamera() {
        return getBoolean("float_black_auto_open_system_camera", false);
    }

    public boolean isFloatBlackClostHint() {
        return getBoolean("float_black_clost_hint", true);
    }

    public boolean isFloatBlackGestureControl() {
        return getBoolean("float_black_gesture_control", true);
    }

    public void setFloatBallAlpha(int alpha) {
        putValue("float_ball_alpha", alpha);
    }

    public void setFloatBlackClostHint(boolean flag) {
        putValue("float_black_clost_hint", flag);
    }

    public void setProtectExit(boolean enable) {
        putValue("is_protect_exit", enable);

    }

    public int getContinueTakeInterval() {
        return getInt("continue_take_interval", 60);
    }

    public void setShowRegisterDialog(boolean flag) {
        putValue("ShowRegiestDialog", flag);
    }

    public void setContinueTakeInterval(int interval) {
        putValue("continue_take_interval", interval);
    }

    public void setLocalGesturePassword(String password) {
        putValue("local_gesture_psd", password);
    }

    public int getFloatBallOffset() {
        return getInt("float_ball_offset", 50);
    }

    public void setLoginUserInfo(String info) {
        putValue("login_user_info", info);
    }

    public void dismissProtocolDialog() {
        putValue("is_show_protocol_dlg", false);
    }

    public void setShowGuideToTake(boolean flag) {
        putValue("is_show_guide_to_take", flag);
    }

    public void setOneKeyAudioStartMode(int i) {
        putValue("one_key_audio_start_mode", i);
    }

    public void setFloatBallEnable(boolean flag) {
        putValue("float_ball_enable", flag);
    }

    public void setProtectStart(boolean enable) {
        putValue("is_protect_start", enable);
    }

    /**
     * Read, change, write, with no lower bound. Starting from the default 5, successive calls
     * return 4, 3, 2, 1, 0, then -1 and further negative values, until resetGestureRetryCount
     * stores 5 again.
     */
    public int decrementGestureRetryCount() {
        int retryCount = getInt("local_gesture_retry_count", 5);
        retryCount--;
        putValue("local_gesture_retry_count", retryCount);
        return retryCount;
    }

    public void setFloatBlackAutoOpenSystemCamera(boolean b) {
        putValue("float_black_auto_open_system_camera", b);
    }

    public void setShowPictureCalPrivateModeHint(boolean bool) {
        putValue("is_show_picture_cal_private_mode_hint", bool);
    }

    public void setProtectMedia(boolean protect) {
        putValue("is_protect_media", protect);
    }

    public void setOneKeyCapCameraSel(int sel) {
        putValue("one_key_cap_camera_sel", sel);
    }

    public void setShowGuideToPrivate(boolean flag) {
        putValue("is_show_guide_to_private", flag);
    }

    public void setOneKeyCapStartMode(int mode) {
        putValue("one_key_cap_start_mode", mode);
    }

    public int getFileStorageSelect() {
        return getInt("file_storage_select", 0);
    }

    public void setOneKeyMovCameraSel(int sel) {
        putValue("one_key_mov_camera_sel", sel);
    }

    public void setFloatBlackGestureControl(boolean flag) {
        putValue("float_black_gesture_control", flag);
    }

    public void setOneKeyMovStartMode(int mode) {
        putValue("one_key_mov_start_mode", mode);
    }

    public void setFileStorageSelect(int sel) {
        putValue("file_storage_select", sel);
    }

    public void setFloatBallRecordNoVol(boolean flag) {
        putValue("float_ball_record_no_vol", flag);
    }

    public int getQuickCapCount() {
        return getInt("quick_cap_count", 0);
    }

    public void setFloatBallQuickStart(boolean flag) {
        putValue("float_ball_quick_start", flag);
    }

    // null values are ignored
    public final void putValue(String key, Object obj) {
        // Returning before an editor is created means a null value never writes or clears a key;
        // the old stored value stays.
        if (obj == null) return;
        PrefStore.Editor editor = prefs.edit();
        // Dispatch goes by the boxed runtime type: int, boolean, float and long arguments autobox
        // to Integer, Boolean, Float and Long. Any other type, such as Double or a custom object,
        // throws IllegalArgumentException before apply, so nothing is written.
        if (obj instanceof Integer)
            editor.putInt(key, (int) obj);
        else if (obj instanceof Boolean)
            editor.putBoolean(key, (Boolean) obj);
        else if (obj instanceof String)
            editor.putString(key, (String) obj);
        else if (obj instanceof Float)
            editor.putFloat(key, (Float) obj);
        else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else {
            throw new IllegalArgumentException("unknown type");
        }

        // Each putValue call opens and applies its own editor, so a run of setter calls produces
        // separate edits, not one combined edit.
        editor.apply();
    }

    public void setQuickCapCount(int quickCapCount) {
        putValue("quick_cap_count", quickCapCount);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * Any exception the store throws while reading is caught and the caller's default returned
     * instead. Callers such as getVideoResolution then see their -1 marker rather than a crash.
     * The boolean, string and long getters do not catch.
     */
    public int getInt(String key, int def) {
        int ret;
        try {
            ret = prefs.getInt(key, def);
        } catch (Exception e) {
            ret = def;
        }
        return ret;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * With nothing stored, "{}" is parsed, which gives an AppConfiguration with every field at its
     * Java default, not a null result. A malformed stored string makes Gson throw
     * JsonSyntaxException, which is not caught here. A new Gson is built on each call, and no
     * setter in this class writes this key.
     */
    public AppConfiguration getAppConfiguration() {
        String json = getString("app_configuration", "{}");
        Gson helper = new Gson();
        return helper.fromJson(json, AppConfiguration.class);
    }

    public boolean isEnableAudioAutoPlay() {
        return getBoolean("enable_audio_aoto_play", true);
    }

    public boolean isEnableVideoAutoPlay() {
        return getBoolean("enable_video_aoto_play", true);
    }

    public boolean isEnableVideoPreview() {
        return getBoolean("enable_video_preview", true);
    }

    /**
     * Off by default, unlike the auto-play and preview switches above, which default to true.
     */
    public boolean isEnableHideMedia() {
        return getBoolean("enable_hide_media", false);
    }

    public void setEnableVideoPreview(boolean flag) {
        putValue("enable_video_preview", flag);
    }

    public void setEnableDoubleClickToExitPrivate(boolean flag) {
        putValue("enable_double_click_to_exit_private", flag);
    }

    public void setEnableVibratorInPrivate(boolean flag) {
        putValue("enable_vibrator_in_private", flag);
    }

    public void setEnableHideMedia(boolean flag) {
        putValue("enable_hide_media", flag);
    }

    public void setShowAudioPrivateModeHint(boolean bool) {
        putValue("is_show_audio_private_mode_hint", bool);
    }

    public void setShowFloatPrivateModeHint(boolean bool) {
        putValue("is_show_float_private_mode_hint", bool);
    }

}
