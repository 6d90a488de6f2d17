package com.velvira.ivcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvira.ivcamera.activity.AboutActivity;
import com.velvira.ivcamera.activity.OtherSettingsActivity;
import com.velvira.ivcamera.activity.UserActivity;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.prefs.AppSettings;
import app.util.StorageUtils;

/** Other settings (hide media, storage place of videos, also under hidden media) and About, opened from the user centre's menu. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {

    /** A device with a memory card: a second external files dir. */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowWithCard extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[]{getExternalFilesDir(type), ShadowEnvironment.addExternalDir("card")};
        }
    }

    @Before
    public void startBackend() throws Exception {
        TestSupport.backend();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openFromUserCentre(int menuId, Class<T> type) {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(menuId).performClick();
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void assertAlbumsHold(List<Supplier<File>> albums, String folder) {
        for (Supplier<File> album : albums) {
            assertEquals(folder, album.get().getName());
            assertTrue(new File(album.get(), "f" + albums.indexOf(album)).isFile());
            assertFalse(new File(album.get().getParentFile(), folder.startsWith(".") ? folder.substring(1) : "." + folder).exists());
        }
    }

    @Test
    public void hideMediaMovesTheAlbumFoldersBothWays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<Supplier<File>> albums = Arrays.asList(StorageUtils::getPicturesDir, () -> StorageUtils.getVideoDir(app), StorageUtils::getMusicDir);
        for (Supplier<File> album : albums) {
            assertTrue(new File(album.get(), "f" + albums.indexOf(album)).createNewFile());
        }
        OtherSettingsActivity settings = openFromUserCentre(R.id.fav_setting, OtherSettingsActivity.class);
        assertFalse(settings.hideMediaSwitch.isChecked());
        settings.hideMediaSwitch.performClick();
        assertTrue(AppSettings.getInstance().isEnableHideMedia());
        assertAlbumsHold(albums, ".PrivateCamera");
        settings.hideMediaSwitch.performClick();
        assertFalse(AppSettings.getInstance().isEnableHideMedia());
        assertAlbumsHold(albums, "PrivateCamera");
    }

    @Test
    @Config(shadows = ShadowWithCard.class)
    public void newVideosGoToTheStoragePickedOnTheWheel() throws Exception {
        File card = RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[1];
        File old = new File(card, "PrivateCamera/old.mp4"); // left there before the media were hidden
        assertTrue(old.getParentFile().mkdirs() && old.createNewFile());
        OtherSettingsActivity settings = openFromUserCentre(R.id.fav_setting, OtherSettingsActivity.class);
        settings.hideMediaSwitch.performClick();
        assertEquals(settings.getString(R.string.storage_phone), settings.storageText.getText().toString());
        settings.storageText.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView<?> wheel = popup.getContentView().findViewById(R.id.wheelview);
        float y = wheel.getHeight() / 2f + wheel.getItemHeight();
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup.getContentView().findViewById(R.id.confirm_btn).performClick();
        assertEquals(settings.getString(R.string.storage_card, 1), settings.storageText.getText().toString());
        assertEquals(new File(card, ".PrivateCamera"), StorageUtils.createVideoFile(settings).getParentFile());
        assertTrue(new File(card, ".PrivateCamera/old.mp4").isFile());
        assertFalse(old.exists());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        AboutActivity about = openFromUserCentre(R.id.about, AboutActivity.class);
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_AppName)).getText().toString());
        assertEquals(about.getString(R.string.about_version, "1.0.0"), ((TextView) about.findViewById(R.id.tv_Version)).getText().toString());
    }
}
