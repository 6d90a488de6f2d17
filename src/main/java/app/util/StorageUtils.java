/*
 * Finds and creates the app's media folders on external storage. A storage index picks a root: 0
 * is the public Movies folder, and 1 and 2 are the app-specific folders of further volumes.
 * ensureAppDir then adds a PrivateCamera subfolder, dot-prefixed when the hide-media setting is
 * on. getVideoDir follows the stored storage selection, and migrateFolders renames existing
 * subfolders between the plain and dotted names.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.prefs.AppSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StorageUtils {

    /**
     * Entry 0 is always the Movies-based folder; further entries are the app-specific folders of
     * volumes 1 and up. For example, two volumes give [Movies/PrivateCamera,
     * secondFilesDir/PrivateCamera]. getExternalFilesDirs can hold null for an unavailable volume,
     * and ensureAppDir turns that into a null entry.
     */
    public static List<File> getStorageDirs(Context context) {
        List<File> list = new ArrayList<>();
        List<File> tmp = new ArrayList<>();
        tmp.addAll(Arrays.asList(context.getExternalFilesDirs(null)));
        if (CollectionUtils.isEmpty(tmp) || tmp.size() <= 1) {
            list.add(ensureAppDir(getStorageDirByIndex(context, 0)));
        } else {
            list.add(ensureAppDir(getStorageDirByIndex(context, 0)));
            for (int i = 1; i < tmp.size(); i++) {
                list.add(ensureAppDir(tmp.get(i)));
            }
        }
        return list;
    }

    public static File getPicturesDir() {
        return ensureAppDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /**
     * The name has one-second resolution, so two recordings in the same second share a name; the
     * older file is deleted, and only a path is returned, with no file created.
     */
    public static File createVideoFile(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File destFile = StorageUtils.createFile(StorageUtils.getVideoDir(context), timeStamp + ".mp4");
        if (destFile.exists()) {
            destFile.delete();
        }
        return destFile;
    }

    public static boolean isExternalMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static File getVideoDir(Context context) {
        // May persist selection 0 as a side effect when the selected volume is gone.
        return ensureAppDir(getStorageDirByIndex(context, AppSettings.getInstance().getFileStorageSelect()));
    }


    public static boolean isExternalReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public static File getMusicDir() {
        return ensureAppDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
    }


    /**
     * Returns null for null input. mkdir creates only one level and its result is not checked, and
     * the subfolder name follows the hide setting at the time of the call.
     */
    public static File ensureAppDir(File file) {
        File rcDir = null;
        if (file != null) {
            if (!file.exists()) {
                file.mkdir();
            }

            rcDir = AppSettings.getInstance().isEnableHideMedia() ?
                    new File(file, ".PrivateCamera")
                    : new File(file, "PrivateCamera");
            if (!rcDir.exists()) {
                rcDir.mkdir();
            }
        }
        return rcDir;
    }

    /**
     * Within range, index 1 or 2 returns that volume's app folder, and 0 or any other value
     * returns public Movies. An index at or past the volume count also persists selection 0:
     * selection 2 with two volumes resets to 0 and returns Movies. A negative index gets Movies
     * without a reset.
     */
    public static File getStorageDirByIndex(Context context, int index) {
        List<File> list = new ArrayList<>();
        list.addAll(Arrays.asList(context.getExternalFilesDirs(null)));
        if (CollectionUtils.isEmpty(list) || index >= list.size()) {
            AppSettings.getInstance().setFileStorageSelect(0);
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        } else {
            switch (index) {
                case 1:
                    return list.get(1);
                case 2:
                    return list.get(2);
                default:
                    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            }
        }
    }

    public static void migrateFolders(Context context, boolean hide) {
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File videoDir = StorageUtils.getStorageDirByIndex(context, AppSettings.getInstance().getFileStorageSelect());

        migrateFolder(pictureDir, hide);
        migrateFolder(videoDir, hide);
        migrateFolder(musicDir, hide);
    }

    public static void migrateFolder(File dir, boolean hide) {
        if (!dir.exists()) {
            dir.mkdir();
        }

        // When hiding, if a dotted folder already exists, files are moved into it one by one;
        // otherwise the plain folder is renamed whole.
        if (hide) {
            File rcDir = new File(dir, "PrivateCamera");
            File hiddenDir = new File(dir, ".PrivateCamera");
            if (rcDir.exists()) {
                if (hiddenDir.exists()) {
                    for (File f : rcDir.listFiles()) {
                        f.renameTo(new File(hiddenDir, f.getName()));
                    }
                } else {
                    rcDir.renameTo(new File(dir, ".PrivateCamera"));
                }
                // After a whole-folder rename this path no longer exists. After per-file moves it
                // removes the plain folder only if it is now empty, since File.delete does not
                // remove directories that still hold files.
                rcDir.delete();
            }
        } else {
            File hiddenDir = new File(dir, ".PrivateCamera");
            if (hiddenDir.exists()) {
                hiddenDir.renameTo(new File(dir, "PrivateCamera"));
                hiddenDir.delete();
            }

        }
    }


    public static File createFile(File outputDir, String filename) {
        File mediaFile = null;
        try {
            if (!outputDir.exists()) {
                outputDir.mkdir();
            }
            mediaFile = new File(outputDir, filename);
        } catch (Exception e) {
            Log.d("PictureTake", "IOException preparing MediaRecorder: " + e.getMessage());
        }
        return mediaFile;
    }
}
