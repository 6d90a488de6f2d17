package com.velvira.ivcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.velvira.ivcamera.activity.MediaPlayerActivity;
import com.velvira.ivcamera.activity.MediaViewerActivity;
import com.velvira.ivcamera.activity.SinglePictureViewActivity;
import com.velvira.ivcamera.activity.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import app.util.DateFormatUtils;
import app.util.StorageUtils;

/** The albums opened from the user centre's menu: pictures, videos and recordings made for the run. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    private static final long DAY = 24 * 3600 * 1000L;
    private final long now = System.currentTimeMillis();

    @Before
    public void startBackend() throws Exception {
        TestSupport.backend();
    }

    private static File file(File dir, String name, long time) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        file.setLastModified(time);
        return file;
    }

    private static <T extends Activity> T launch(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Clicks the menu entry of the user centre and returns the albums with the list of the page it opened at. */
    private MediaViewerActivity openAlbums(int menuId, int page) {
        MediaViewerActivity viewer = albums(menuId).get();
        assertEquals(page, viewer.pager.getCurrentItem());
        return viewer;
    }

    private static ActivityController<MediaViewerActivity> albums(int menuId) {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        TestSupport.waitFor(() -> user.userNameView.getText().length() > 0);
        user.findViewById(menuId).performClick();
        return Robolectric.buildActivity(MediaViewerActivity.class, shadowOf(user).getNextStartedActivity()).setup();
    }

    private static View page(MediaViewerActivity viewer, int page) {
        return viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_ContentList + ":" + page).getView();
    }

    private static ExpandableListView list(MediaViewerActivity viewer, int page, int groups) {
        ExpandableListView list = page(viewer, page).findViewById(R.id.rv_ContentList);
        TestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == groups && list.getChildCount() > 1);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void confirmDelete(Activity activity, View page, String count) {
        assertEquals(count, text(page, R.id.selectCount));
        page.findViewById(R.id.selectCount).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(text(popup, R.id.content).contains(count.replaceAll("\\D", "")));
        popup.findViewById(R.id.confirm_btn).performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.delete_success_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.select), text(page, R.id.selectBtn));
    }

    @Test
    public void picturesAreGroupedByDayAndADaySelectedWithSelectAllIsDeletedAfterConfirm() throws IOException {
        File dir = StorageUtils.getPicturesDir();
        File older = file(dir, "a.jpg", now - 2 * DAY), today1 = file(dir, "b.jpg", now - 1000), today2 = file(dir, "c.png", now);
        file(dir, "notes.txt", now);
        MediaViewerActivity viewer = openAlbums(R.id.go_pic_album, 0);
        ExpandableListView list = list(viewer, 0, 2);
        assertEquals(DateFormatUtils.formatWithPattern("yyyy-MM-dd", now), text(list.getChildAt(0), R.id.tv_Date));
        View page = page(viewer, 0);

        page.findViewById(R.id.selectBtn).performClick();
        assertEquals(viewer.getString(R.string.cancel_select), text(page, R.id.selectBtn));
        View row = list.getChildAt(1);
        row.findViewById(R.id.fl_Thumb2).findViewById(R.id.iv_Thumb).performClick();
        assertEquals(String.format(viewer.getString(R.string.delete_count), 1), text(page, R.id.selectCount));
        list.getChildAt(0).findViewById(R.id.tv_SelectAll).performClick();
        confirmDelete(viewer, page, String.format(viewer.getString(R.string.delete_count), 2));
        assertFalse(today1.exists() || today2.exists());
        assertTrue(older.exists());
        list(viewer, 0, 1);
    }

    @Test
    public void pictureTapOpensThePagerAtItsPositionWithShareAndLongPressOpensItOutside() throws IOException {
        File dir = StorageUtils.getPicturesDir();
        file(dir, "a.jpg", now - 2000);
        File tapped = file(dir, "b.jpg", now - 1000);
        file(dir, "c.jpg", now);
        // As on a device, the public folders lie in the storage root that FileProvider's external-path names.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        MediaViewerActivity viewer = openAlbums(R.id.go_pic_album, 0);
        View thumb = list(viewer, 0, 1).getChildAt(1).findViewById(R.id.fl_Thumb2).findViewById(R.id.iv_Thumb);

        thumb.performLongClick();
        Intent outside = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("content://com.velvira.ivcamera.fileprovider/pictures/PrivateCamera/b.jpg", outside.getData().toString());

        thumb.performClick();
        SinglePictureViewActivity pictures = launch(viewer, SinglePictureViewActivity.class);
        assertTrue(pictures.virtualKeyHidden);
        TextView title = pictures.findViewById(R.id.tv_TitleName);
        TestSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals("b.jpg(2/3)", title.getText().toString());
        pictures.pager.setCurrentItem(2);
        assertEquals("a.jpg(3/3)", title.getText().toString());
        pictures.findViewById(R.id.iv_Right).performClick();
        Intent share = shadowOf(pictures).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://com.velvira.ivcamera.fileprovider/pictures/PrivateCamera/a.jpg", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(tapped.exists());
    }

    @Test
    public void shareBeforeAnyPictureIsShownDoesNothing() throws IOException {
        File gone = file(StorageUtils.getPicturesDir(), "a.jpg", now);
        MediaViewerActivity viewer = openAlbums(R.id.go_pic_album, 0);
        View thumb = list(viewer, 0, 1).getChildAt(1).findViewById(R.id.fl_Thumb1).findViewById(R.id.iv_Thumb);
        assertTrue(gone.delete()); // by another app, after the album was listed
        thumb.performClick();
        SinglePictureViewActivity pictures = launch(viewer, SinglePictureViewActivity.class);
        TestSupport.waitFor(() -> "数据出错".equals(ShadowToast.getTextOfLatestToast()));
        pictures.findViewById(R.id.iv_Right).performClick();
        assertNull(shadowOf(pictures).getNextStartedActivity());
    }

    @Test
    public void videosShowTimeDurationAndSizeAndPlayOnTap() throws IOException {
        File video = file(StorageUtils.getVideoDir(RuntimeEnvironment.getApplication()), "20240101_120000.mp4", now);
        file(StorageUtils.getVideoDir(RuntimeEnvironment.getApplication()), "part.tmp", now);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        MediaViewerActivity viewer = openAlbums(R.id.go_video_album, 1);
        View slot = list(viewer, 1, 1).getChildAt(1).findViewById(R.id.fl_Thumb1);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.iv_PlayIcon).getVisibility());
        assertEquals(DateFormatUtils.formatWithPattern("HH时mm分", now), text(slot, R.id.tv_RecordTime));
        assertEquals("01:05", text(slot, R.id.tv_RecordDuration));
        assertEquals("2.00K", text(slot, R.id.tv_FileSize));

        slot.findViewById(R.id.iv_Thumb).performClick();
        MediaPlayerActivity player = launch(viewer, MediaPlayerActivity.class);
        assertEquals(video.getName(), text(player.getWindow().getDecorView(), R.id.tv_TitleName));
        VideoView videoView = player.findViewById(R.id.vv_Player);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
    }

    @Test
    public void recordingsPlayOnTapAndSelectedOnesAreDeletedAfterConfirm() throws IOException {
        File dir = StorageUtils.getMusicDir();
        File first = file(dir, "rec1.m4a", now - 1000), second = file(dir, "rec2.m4a", now);
        MediaViewerActivity viewer = openAlbums(R.id.go_voice_album, 2);
        ExpandableListView list = list(viewer, 2, 1);
        list.getChildAt(1).performClick();
        MediaPlayerActivity player = launch(viewer, MediaPlayerActivity.class);
        assertEquals(second.getPath(), shadowOf((VideoView) player.findViewById(R.id.vv_Player)).getVideoPath());
        assertEquals("rec2.m4a", text(player.getWindow().getDecorView(), R.id.tv_TitleName));

        View page = page(viewer, 2);
        page.findViewById(R.id.selectBtn).performClick();
        list.getChildAt(2).performClick();
        // the selected recording's row is ticked; reused for the other one, it is not
        View row = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertTrue(((CheckBox) row.findViewById(R.id.cb)).isChecked());
        list.getExpandableListAdapter().getChildView(0, 0, false, row, list);
        assertFalse(((CheckBox) row.findViewById(R.id.cb)).isChecked());
        confirmDelete(viewer, page, String.format(viewer.getString(R.string.delete_count), 1));
        assertFalse(first.exists());
        assertTrue(second.exists());
    }

    @Test
    public void leavingTheAlbumsWhileADeleteRunsEndsIt() throws IOException {
        file(StorageUtils.getMusicDir(), "rec1.m4a", now);
        ActivityController<MediaViewerActivity> albums = albums(R.id.go_voice_album);
        ExpandableListView list = list(albums.get(), 2, 1);
        View page = page(albums.get(), 2);
        page.findViewById(R.id.selectBtn).performClick();
        list.getChildAt(1).performClick();
        page.findViewById(R.id.selectCount).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_btn).performClick();
        List<Throwable> uncaught = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(uncaught::add);
        try {
            albums.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(Collections.emptyList(), uncaught);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void emptyFoldersShowTheirHintsOnEachPageUnderTheUseHint() {
        MediaViewerActivity viewer = openAlbums(R.id.go_pic_album, 0);
        TestSupport.waitFor(() -> viewer.llUseHint.getVisibility() == View.VISIBLE);
        int[] hints = {R.string.no_picture_file_hint, R.string.no_video_file_hint, R.string.empty_audio};
        int[] tabs = {R.id.tv_TabPicture, R.id.tv_TabVideo, R.id.tv_TabAudio};
        for (int i = 2; i >= 0; i--) {
            viewer.findViewById(tabs[i]).performClick();
            TestSupport.waitFor(() -> page(viewer, viewer.pager.getCurrentItem()) != null
                    && page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.ll_Empty).getVisibility() == View.VISIBLE);
            View page = page(viewer, i);
            assertEquals(viewer.getString(hints[i]), text(page, R.id.tv_EmptyHint));
            assertEquals(View.GONE, page.findViewById(R.id.rv_ContentList).getVisibility());
        }
    }
}
