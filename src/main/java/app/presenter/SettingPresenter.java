/*
 * Saves the text passed back through the callback as the local gesture password, using the shared
 * AppSettings instance rather than a view context.
 */
package app.presenter;

import com.velvira.ivcamera.base.BasePresenter;

import app.gesture.AppView;
import app.gesture.TextCallback;
import app.prefs.AppSettings;

public class SettingPresenter extends BasePresenter<AppView> implements TextCallback {
    public SettingPresenter(AppView view) {
        attachView(view);
    }

    @Override
    public void onResult(String result) {
        AppSettings.getInstance().setLocalGesturePassword(result);
    }
}
