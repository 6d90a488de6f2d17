package com.velvira.ivcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvira.ivcamera.activity.BindUserInfoActivity;
import com.velvira.ivcamera.activity.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Binding a phone or an email from the user centre against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer backend;
    private ActivityController<UserActivity> userCentre;
    private BindUserInfoActivity bind;

    @Before
    public void openBindingAsANewUser() throws Exception {
        backend = TestSupport.backend();
        userCentre = Robolectric.buildActivity(UserActivity.class).setup();
        UserActivity user = userCentre.get();
        TestSupport.waitFor(() -> user.getString(R.string.unbind2).equals(user.contentHintView.getText().toString()));
        user.findViewById(R.id.account_manager).performClick();
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(BindUserInfoActivity.class.getName(), next.getComponent().getClassName());
        bind = Robolectric.buildActivity(BindUserInfoActivity.class, next).setup().get();
    }

    private void waitForToast(int stringId) {
        TestSupport.waitFor(() -> bind.getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    private String sendCode(String account) {
        bind.accountEdit.setText(account);
        bind.findViewById(R.id.btn_SendCode).performClick();
        waitForToast(R.string.bind_code_sent);
        return backend.captchaSentTo(account);
    }

    private void bindWith(String code) {
        bind.codeEdit.setText(code);
        bind.findViewById(R.id.btn_Bind).performClick();
    }

    private void assertBoundAndUserCentreStopsAsking(int successToast) {
        TestSupport.waitFor(bind::isFinishing);
        assertEquals(bind.getString(successToast), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        UserActivity user = userCentre.pause().resume().get();
        TestSupport.waitFor(() -> user.contentHintView.getText().length() == 0);
    }

    @Test
    public void phoneIsRefusedWithAWrongCodeAndBoundWithTheSentOne() {
        String code = sendCode("13800138000");
        bindWith(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        waitForToast(R.string.bind_code_error);
        assertFalse(bind.isFinishing());
        bindWith(code);
        assertBoundAndUserCentreStopsAsking(R.string.bind_phone_success);
    }

    @Test
    public void emailChoiceMailsTheCodeAndBindsTheEmail() {
        bind.findViewById(R.id.rb_Email).performClick();
        bind.findViewById(R.id.btn_SendCode).performClick();
        waitForToast(R.string.bind_account_empty);
        String email = "me" + System.nanoTime() + "@example.com";
        String code = sendCode(email);
        bind.findViewById(R.id.btn_Bind).performClick();
        waitForToast(R.string.bind_code_empty);
        assertNull(shadowOf(bind).getNextStartedActivity());
        bindWith(code);
        assertBoundAndUserCentreStopsAsking(R.string.bind_email_success);
    }
}
