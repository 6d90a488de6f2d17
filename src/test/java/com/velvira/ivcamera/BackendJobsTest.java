package com.velvira.ivcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.velvira.ivcamera.activity.MainActivity;
import com.velvira.ivcamera.activity.UserActivity;
import com.velvira.ivcamera.bean.UpdateVersionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.prefs.AppSettings;
import backend.BackendServer;

/** Jobs that talk to the backend replacement: home update check, user centre login, FAQ and feedback. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestSupport.backend();
    }

    private static <T extends Activity> T open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private UserActivity openUserCentre() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserActivity user = open(home, R.id.btn_User);
        TestSupport.waitFor(() -> user.userNameView.getText().length() > 0);
        return user;
    }

    @Test
    public void homeOffersTheServersNewerVersion() {
        MainActivity left;
        synchronized (backend) { // the answer comes after this home was left
            left = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().get();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("upgrade") != null);
        assertNull(left.getSupportFragmentManager().findFragmentByTag("upgrade"));
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("upgrade");
        LinearLayout rows = dialog.getView().findViewById(R.id.ll_UpgradeContent);
        assertEquals("版本 " + BackendServer.LATEST_VERSION, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_ItemContent)).getText());
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void aForcedUpdateStaysAfterTheHomeIsRecreated() {
        synchronized (backend) { // the home's own checks stay unanswered
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            home.get().showUpgrade(new Gson().fromJson("{data:{downloadUrl:'https://downloads.invalid/a.apk',content:'a',enforce:1}}", UpdateVersionResult.class).getData());
            shadowOf(Looper.getMainLooper()).idle();
            home.recreate();
            DialogFragment restored = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("upgrade");
            restored.getView().findViewById(R.id.btn_Upgrade).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(restored.isAdded());
        }
    }

    @Test
    public void userCentreLogsInANewUserAndShowsNameAndVipState() {
        UserActivity user = openUserCentre();
        assertTrue(user.userNameView.getText().toString().startsWith("user"));
        assertEquals(user.getString(R.string.normal_vip), user.authInfoView.getText());
        assertEquals(user.getString(R.string.unbind2), user.contentHintView.getText());
        String token = AppSettings.getInstance().getLoginToken();
        assertTrue(token.length() > 0);

        UserActivity again = Robolectric.buildActivity(UserActivity.class).setup().get();
        TestSupport.waitFor(() -> again.userNameView.getText().length() > 0);
        assertEquals(user.userNameView.getText(), again.userNameView.getText());
        assertEquals(token, AppSettings.getInstance().getLoginToken());
    }

    @Test
    public void helpListsTheQuestionsOfTheRegion() {
        Activity help = open(openUserCentre(), R.id.problem);
        ExpandableListView list = help.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Where are my files?", list.getExpandableListAdapter().getGroup(1));
    }

    @Test
    public void feedbackChecksBothFieldsThenSendsAndCloses() {
        Activity feedback = open(openUserCentre(), R.id.contact_us);
        assertEquals("no WeChat here: no WeChat contact row", View.GONE, feedback.findViewById(R.id.contact_wx).getVisibility());
        feedback.findViewById(R.id.commit).performClick();
        assertEquals(feedback.getString(R.string.feedback_problem_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_text)).setText("The video stops after a minute");
        feedback.findViewById(R.id.commit).performClick();
        assertEquals(feedback.getString(R.string.feedback_contact_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("30/200", ((TextView) feedback.findViewById(R.id.text_count)).getText().toString());

        ((EditText) feedback.findViewById(R.id.edit_text_contact)).setText("me@example.org");
        feedback.findViewById(R.id.commit).performClick();
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = backend.getFeedback().get(backend.getFeedback().size() - 1);
        assertEquals("me@example.org", sent.get("contact"));
        assertEquals("The video stops after a minute", sent.get("problem"));
    }
}
