package com.velvira.ivcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.velvira.ivcamera.activity.AboutActivity;
import com.velvira.ivcamera.activity.BindUserInfoActivity;
import com.velvira.ivcamera.activity.DlgActivity;
import com.velvira.ivcamera.activity.PayActivity;
import com.velvira.ivcamera.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import org.reactivestreams.Subscription;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import app.dialog.MessageDialog;
import app.dialog.ProbationDialog;
import app.dialog.RegisterHintDialog;
import app.event.EventBus;
import app.event.EventSubscriber;
import app.event.model.FlagEvent;
import app.event.model.BlackViewHiddenEvent;
import app.identity.UserSession;
import app.prefs.AppSettings;

/** Parts with no opener in the app: the trial-ended dialog, the register hint, the countdown dialog and the black cover screen; what every screen and bus subscriber rests on. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AboutActivity host;
    private FragmentManager fm;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        fm = host.getSupportFragmentManager();
    }

    private DialogFragment shown(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    private String nextStarted() {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void probationDialogSendsANonVipToPayOrCloses() {
        assertFalse(ProbationDialog.checkAndShow(fm));
        shown("ProbationDialog").getView().findViewById(R.id.btn_Buy).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted());
        assertNull(shown("ProbationDialog"));

        assertFalse(ProbationDialog.checkAndShow(fm, "ended"));
        assertEquals("ended", ((TextView) shown("ProbationDialog").getView().findViewById(R.id.tv_Content)).getText().toString());
        shown("ProbationDialog").getView().findViewById(R.id.tv_Cancel).performClick();
        assertNull(shown("ProbationDialog"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void onlyAnUnexpiredVipFromTheBackendSkipsTheDialog() {
        long now = System.currentTimeMillis();
        UserSession.getInstance().setUserInfo(new Gson().fromJson("{vipState:1,vipExpireData:" + (now + 86400000) + "}", UserInfo.class));
        assertTrue(ProbationDialog.checkAndShow(fm));
        assertNull(shown("ProbationDialog"));
        UserSession.getInstance().setUserInfo(new Gson().fromJson("{vipState:1,vipExpireData:" + (now - 1000) + "}", UserInfo.class));
        assertFalse(ProbationDialog.checkAndShow(fm));
        assertTrue(shown("ProbationDialog").isVisible());
    }

    @Test
    public void registerHintOpensBindingOrStopsAsking() {
        RegisterHintDialog.newInstance().show(fm, "register");
        shown("register").getView().findViewById(R.id.btn_Reg).performClick();
        assertEquals(BindUserInfoActivity.class.getName(), nextStarted());
        assertNull(shown("register"));
        assertTrue(AppSettings.getInstance().isShowRegisterDialog());

        RegisterHintDialog.newInstance().show(fm, "register");
        shown("register").getView().findViewById(R.id.tv_Cancel).performClick();
        assertNull(shown("register"));
        assertFalse(AppSettings.getInstance().isShowRegisterDialog());
    }

    @Test
    public void countdownDialogClosedBeforeItsEndStopsCounting() {
        MessageDialog dialog = new MessageDialog();
        dialog.setRightText(host.getString(R.string.known));
        dialog.setRightListener(v -> dialog.dismiss());
        dialog.setCountdown(true);
        dialog.show(fm, "countdown");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView right = shown("countdown").getView().findViewById(R.id.btn_Right);
        assertTrue(right.getText().toString().matches(host.getString(R.string.known) + "\\([1-5]\\)"));
        assertFalse(right.isEnabled());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shown("countdown"));
    }

    @Test
    public void aClosedScreenEndsItsStreamsAndItsLoadingDialog() {
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        Disposable stream = Disposables.empty();
        screen.get().addDisposable(stream);
        screen.get().showLoadingDialog("");
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(stream.isDisposed());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aSubscriberWhoseHandlerFailedOnceGetsTheNextEvents() {
        List<Boolean> seen = new ArrayList<>();
        EventBus.getInstance().observe(FlagEvent.class).subscribe(new EventSubscriber<FlagEvent>() {
            @Override
            public void handleSubscribe(Subscription s) {
            }

            @Override
            public void handleNext(FlagEvent event) {
                seen.add(event.getFlag());
                if (seen.size() == 1) {
                    throw new IllegalStateException("first event fails");
                }
            }
        });
        EventBus.getInstance().post(new FlagEvent(true));
        EventBus.getInstance().post(new FlagEvent(false));
        assertEquals(Arrays.asList(true, false), seen);
    }

    @Test
    public void coverIgnoresBackAndClosesWhenTheBlackViewHides() {
        DlgActivity cover = Robolectric.buildActivity(DlgActivity.class).setup().get();
        cover.onBackPressed();
        assertFalse(cover.isFinishing());
        EventBus.getInstance().post(new BlackViewHiddenEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cover.isFinishing());
    }
}
