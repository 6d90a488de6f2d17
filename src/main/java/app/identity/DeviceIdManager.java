/*
 * Produces one device id and keeps it in three stores so it can be found again: system settings, a
 * key=value file on external storage and private shared preferences. getDeviceId caches the id in
 * a field. On first use it asks loadDeviceId, which tries each store in turn, and falls back to
 * generateDeviceId, which MD5-hashes hardware identifiers. The result is then written back to all
 * three stores, so a store that lacked the value receives it. Each store access catches its own
 * failures, so a denied permission or missing storage just skips that store.
 */
package app.identity;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import app.util.LogUtils;
import app.util.StorageUtils;
import app.util.DeviceInfo;
import app.permission.PermissionChecker;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class DeviceIdManager {
  /**
   * Volatile so that the double-checked lock in getInstance publishes a fully built object to
   * other threads.
   */
  public static volatile DeviceIdManager instance;
  public Context appContext;
  public String deviceId;

  public DeviceIdManager(Context context) {
    // Keeps the application context rather than the caller's, so the shared instance does not hold
    // on to a shorter-lived context.
    appContext = context.getApplicationContext();
  }

  public static DeviceIdManager getInstance(Context context) {
    if (instance == null) {
      synchronized (DeviceIdManager.class) {
        if (instance == null) {
          instance = new DeviceIdManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * Synchronized so that concurrent first calls do not each load or generate and save an id. Later
   * calls return the cached field without touching any store.
   */
  public synchronized String getDeviceId() {
    if (hasText(deviceId)) {
      return deviceId;
    }

    deviceId = loadDeviceId("YINPAI_SETTING_DID_KEY");
    if (!hasText(deviceId)) {
      deviceId = "";
      if (TextUtils.isEmpty("")) {
        deviceId = generateDeviceId();
      }
    }
    // Saves even when the id was just loaded, which copies it into whichever stores lacked it. An
    // empty id is skipped inside saveDeviceId.
    saveDeviceId(deviceId, "YINPAI_SETTING_DID_KEY");
    return deviceId;
  }

  public final boolean hasText(String value) {
    return !TextUtils.isEmpty(value);
  }

  // Looks the key up in system settings, then in the external file, then in shared preferences.
  public final String loadDeviceId(String key) {
    try {
      String result = getSystemSetting(key);
      if (TextUtils.isEmpty(result)) {
        result = getFileValue(key);
        if (TextUtils.isEmpty(result)) {
          result = getPrefsValue(key);
          if (TextUtils.isEmpty(result)) {
            // Null here, and "" from the catch below, both count as missing in getDeviceId and
            // lead to a new id.
            return null;
          }
        }
      }
      return result;
    } catch (Throwable throwable) {
      return "";
    }
  }

  // Stores the id in shared preferences, the external file and system settings.
  public final void saveDeviceId(String deviceId, String key) {
    try {
      if (!TextUtils.isEmpty(deviceId)) {
        // The file and settings writes each check their own permission and skip silently, so the
        // preferences copy is the one written regardless of permissions.
        putPrefsValue(key, deviceId);
        putFileValue(key, deviceId);
        putSystemSetting(key, deviceId);
      }
    } catch (Throwable throwable) {
    }
  }

  /**
   * Concatenates serial, IMEI, MAC and Android id in this fixed order and hashes the string, so
   * the same identifier values always give the same 32-character hex id. Changing the order would
   * change every newly generated id.
   */
  public final String generateDeviceId() {
    StringBuilder raw = new StringBuilder();
    raw.append(DeviceInfo.getSerialNumber(appContext));
    raw.append(DeviceInfo.getImei(appContext));
    raw.append(DeviceInfo.getMacAddress(appContext));
    raw.append(DeviceInfo.getAndroidId(appContext));
    return md5Hex(raw.toString());
  }

  public final String getSystemSetting(String key) {
    try {
      return Settings.System.getString(appContext.getContentResolver(), key);
    } catch (Throwable throwable) {
      return "";
    }
  }

  public final void putSystemSetting(String key, String value) {
    try {
      PermissionChecker checker = new PermissionChecker(appContext);
      // When the checker reports WRITE_SETTINGS denied, nothing is written and the id lives only
      // in the other two stores.
      if (!checker.isDenied("android.permission.WRITE_SETTINGS")) {
        Settings.System.putString(appContext.getContentResolver(), key, value);
      }
    } catch (Throwable throwable) {
    }
  }

  public final String getPrefsValue(String key) {
    try {
      // A missing key yields "" rather than null.
      return appContext.getSharedPreferences("yinpaidid_sp", Context.MODE_PRIVATE)
        .getString(key, "");
    } catch (Throwable throwable) {
      return "";
    }
  }

  public final void putPrefsValue(String key, String value) {
    try {
      appContext.getSharedPreferences("yinpaidid_sp", Context.MODE_PRIVATE)
        .edit()
        .putString(key, value)
        .apply();
    } catch (Throwable throwable) {
    }
  }

  public final String getFileValue(String key) {
    try {
      PermissionChecker checker = new PermissionChecker(appContext);
      if (!checker.isDenied("android.permission.READ_EXTERNAL_STORAGE") && StorageUtils.isExternalReadable()) {
        HashMap<String, String> values = readFileMap(
          Environment.getExternalStorageDirectory() + File.separator +
            ".YinPaidConfig" +
            File.separator +
            "yinpaidid.db",
          "UTF-8"
        );
        // Returns null when the file exists but lacks the key, and "" when permission or storage
        // is unavailable. loadDeviceId treats both as empty.
        return values.get(key);
      }
    } catch (Throwable ignored) {
    }
    return "";
  }

  public final void putFileValue(String key, String value) {
    try {
      PermissionChecker checker = new PermissionChecker(appContext);
      if (!checker.isDenied("android.permission.WRITE_EXTERNAL_STORAGE") && StorageUtils.isExternalMounted()) {
        String filePath = Environment.getExternalStorageDirectory() + File.separator +
          ".YinPaidConfig" +
          File.separator +
          "yinpaidid.db";
        // Reads the whole file first so that keys other than this one are kept. The file is then
        // rewritten in full, because writeMap does not append.
        HashMap<String, String> values = readFileMap(filePath, "UTF-8");
        values.put(key, value);
        writeMap(filePath, values);
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * Hashes the string's bytes in the platform default charset. Each of the 16 digest bytes becomes
   * two lowercase hex characters, high nibble first, giving 32 characters. Returns null only when
   * no MD5 digest can be obtained.
   */
  public final String md5Hex(String input) {
    byte[] bytes = input.getBytes();
    char[] hexDigits = new char[]{
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    MessageDigest messageDigest = null;
    try {
      messageDigest = MessageDigest.getInstance("MD5");
    } catch (Throwable throwable) {
      LogUtils.logException(throwable);
    }
    if (messageDigest == null) {
      return null;
    }

    messageDigest.update(bytes);
    byte[] md = messageDigest.digest();
    char[] str = new char[32];
    int k = 0;
    for (int i = 0; i < 16; i++) {
      byte byte0 = md[i];
      // The shift sign-extends a negative byte, but the 0xf mask keeps only the high nibble. For
      // example, byte -89 (0xA7) gives 10, so 'a', and the next line gives 7, so the pair is "a7".
      str[k++] = hexDigits[byte0 >>> 4 & 0xf];
      str[k++] = hexDigits[byte0 & 0xf];
    }
    return new String(str);
  }

  public final HashMap<String, String> readFileMap(String filePath, String encoding) {
    File file = new File(filePath);
    HashMap<String, String> map = new HashMap<String, String>();
    // A missing path or a directory yields an empty map, so putFileValue then starts a new file.
    if (!file.isFile()) {
      return map;
    }

    BufferedReader reader = null;
    try {
      InputStreamReader inputStreamReader = new InputStreamReader(
        new FileInputStream(file),
        encoding
      );
      reader = new BufferedReader(inputStreamReader);
      String tempString = null;
      while ((tempString = reader.readLine()) != null) {
        String[] temp = tempString.split("=");
        // A line with no "=" or with nothing after it, such as "k=", splits into one part and is
        // dropped.
        if (temp.length > 1) {
          map.put(temp[0], temp[1]);
        }
      }
    } catch (IOException e) {
      // An IOException part way through still returns the entries parsed so far.
      LogUtils.logError("IOException occurred. ", e);
    } finally {
      closeQuietly(reader);
    }
    return map;
  }

  public final boolean writeMap(String filePath, HashMap<String, String> map) {
    return writeMapAppend(filePath, map, false);
  }

  public final String parentPath(String path) {
    if (TextUtils.isEmpty(path)) return path;
    int ix = path.lastIndexOf(File.separator);
    // For example, "/sdcard/dir/file.db" gives "/sdcard/dir", and a bare name with no separator
    // gives "".
    return (ix == -1) ? "" : path.substring(0, ix);
  }

  public final boolean ensureParentDir(String path) {
    String dir = parentPath(path);
    if (TextUtils.isEmpty(dir)) {
      return false;
    }
    File parent = new File(dir);
    // True when the directory already exists or was just created.
    return parent.exists() && parent.isDirectory() || parent.mkdirs();
  }

  public final boolean writeMapAppend(String filePath, HashMap<String, String> map, boolean isAppend) {
    // A null or empty map writes nothing and returns false, so the file is not truncated.
    if (map == null || map.size() < 1) {
      return false;
    }
    FileWriter fileWriter = null;
    try {
      // The result is ignored. If the directory could not be made, the FileWriter constructor
      // throws and false is returned.
      ensureParentDir(filePath);
      fileWriter = new FileWriter(filePath, isAppend);
      int i = 0;
      for (Map.Entry<String, String> item : map.entrySet()) {
        // Entries are separated by CRLF, with no trailing line break. Their order follows HashMap
        // iteration, so it can differ from the file's previous order.
        if (i++ > 0) fileWriter.write("\r\n");
        fileWriter.write(item.getKey() + "=" + item.getValue());
      }
    } catch (IOException e) {
      LogUtils.logError("IOException occurred. ", e);
      return false;
    } finally {
      closeQuietly(fileWriter);
    }
    return true;
  }

  public final void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException ignored) {
    }
  }
}
