/*
 * Supplies the app's distribution channel and locale checks as static helpers. getChannel reads
 * the channel through ChannelReader with a fixed default, and isGoogleMarket combines that channel
 * with the device locale. The remaining methods test the locale or whether one fixed package is
 * installed.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.apkchannel.ChannelReader;

import java.util.Locale;

public class AppInstallUtils {
    public static String getChannel(Context context) {
        String channel = ChannelReader.getChannel(context);
        // A null or empty channel from getChannel falls back to "guanwang".
        if(TextUtils.isEmpty(channel)) {
            channel = "guanwang";
        }
        return channel;
    }
    /*
     *判断应用安装来源是否 google
     */
    public static boolean isGoogleMarket(Context context) {
        // True only when the locale is not zh-CN (either language or country differs) and the
        // channel is exactly "google". zh-CN with channel "google" gives false, while en-US with
        // that channel gives true.
        if (!context.getResources().getConfiguration().locale.getLanguage().equals(Locale.CHINESE.getLanguage()) || !context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            if (getChannel(context).equals("google")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that maps to false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isDomesticRegion(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Both parts must match, so zh-TW or en-CN give false.
        return locale.getLanguage().equals(Locale.CHINESE.getLanguage()) && locale.getCountry().equals("CN");
    }

    public static boolean isEnglishLocale(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage());
    }
}
