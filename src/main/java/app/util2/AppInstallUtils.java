package app.util2;

import android.content.Context;
import android.text.TextUtils;

import f.j.a.b.a;

import java.util.Locale;

public class AppInstallUtils {
    public static String getChannel(Context context) {
        String channel = a.a(context);
        // A null or empty channel from a.a falls back to "guanwang".
        if(TextUtils.isEmpty(channel)) {
            channel = "guanwang";
        }
        return channel;
    }
    /*
     *判断应用安装来源是否 google
     */
    public static boolean isGoogleMarket(Context context) {
        // Only a locale that is not both Chinese language and CN country can give true, and then
        // the channel must equal "google".
        if (!context.getResources().getConfiguration().locale.getLanguage().equals(Locale.CHINESE.getLanguage()) || !context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            if (getChannel(context).equals("google")) {
                return true;
            }
        }
        return false;
    }
}
