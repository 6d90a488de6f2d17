/*
 * Holds the logged-in user for the process in one shared instance, which init must create before
 * getInstance returns anything but null. The user is persisted as JSON through AppSettings:
 * setUserInfo stores it together with its token, and loadUserInfo reads it back into the field
 * that isLoggedIn and the VIP checks consult. The token field and the enabled flag live only in
 * memory.
 */
package app.identity;

import android.content.Context;
import android.text.TextUtils;

import com.velvira.ivcamera.bean.UserInfo;

import app.prefs.AppSettings;
import com.google.gson.Gson;

public class UserSession {
  public String token;
  public Gson gson = new Gson();
  public UserInfo userInfo;

  public boolean enabled;

  public UserSession() {
  }

  public static UserSession instance;

  public static synchronized UserSession getInstance() {
    return instance;
  }

  public String getToken() {
    return token;
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public UserInfo loadUserInfo() {
    // Replaces the cached user with the stored one. This is null when the stored JSON is null or
    // empty, after which isLoggedIn reports false.
    userInfo = gson.fromJson(AppSettings.getInstance().getLoginUserInfo(), UserInfo.class);
    return userInfo;
  }

  public String getUserId() {
    return AppSettings.getInstance().getLoginToken();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isLoggedIn() {
    return getUserInfo() != null;
  }

  public boolean isVip() {
    if (!isLoggedIn()) return false;
    return isVipValid();
  }

  public boolean isVipValid() {
    if (!isLoggedIn()) return false;
    // Needs both vipState 1 and an expiry later than the current epoch milliseconds. For example,
    // an expiry one second in the past gives false.
    return getUserInfo().vipState == 1 &&
      getUserInfo().getVipExpireData() > System.currentTimeMillis();
  }

  public boolean lacksContactInfo() {
    return (TextUtils.isEmpty(getUserInfo().getPhone())
      && TextUtils.isEmpty(getUserInfo().getEmail()));
  }

  public void setToken(String token) {
    this.token = token;
  }

  public static synchronized void init(Context context) {
    if (instance == null) {
      synchronized (UserSession.class) {
        if (instance == null) {
          instance = new UserSession();
        }
      }
    }
  }

  public void setUserInfo(UserInfo userInfo) {
    // A null user is ignored, leaving the cached user, the stored token and the stored JSON
    // unchanged.
    if (userInfo == null) return;
    this.userInfo = userInfo;
    // Writes the token and the JSON together, so a later loadUserInfo restores this same user.
    AppSettings.getInstance().setLoginToken(userInfo.getToken());
    AppSettings.getInstance().setLoginUserInfo(gson.toJson(userInfo));
  }

  public void setEnabled(boolean enable) {
    this.enabled = enable;
  }
}
