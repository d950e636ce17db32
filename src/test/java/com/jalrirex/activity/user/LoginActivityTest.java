/*
 * Tests the login screen under Robolectric, starting each test from a freshly built LoginActivity
 * with StandIn started and the session cleared. A test types into the fields by id, clicks a view,
 * then waits through StandIn.waitFor for the resulting toast, view state or finish. The cases
 * cover empty fields, two wrong passwords bringing up the captcha row before a correct login, the
 * three third-party buttons each ending in the cancel toast, and a relogin intent that prefills
 * the password.
 */
package com.jalrirex.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalrirex.app.R;
import com.jalrirex.util.CryptoUtil;
import com.jalrirex.util.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.UserHandler;
import testsupport.Screen;
import testsupport.StandIn;

/** Password login with captcha, and third-party login, from the login screen as its callers open it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    LoginActivity screen;

    @Before
    public void open() {
        StandIn.start();
        // Clearing the session keeps a user left by an earlier test from satisfying getCurrentUser
        // or making isLoggedIn true.
        UserSession.clearUser();
        // setup() drives create, start and resume, and visible() then shows the window.
        screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().visible().get();
    }

    void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void emptyFieldsGetTheScreensMessage() {
        Screen.assertShown("the login button", screen.findViewById(R.id.login_submit_tv));
        screen.findViewById(R.id.login_submit_tv).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordsBringTheCaptchaAndTheRightOneLogsIn() {
        String account = "13800000001";
        // The failure counter must start at zero for this account, because the loop expects it to
        // read exactly i + 1 after each wrong try (1, then 2).
        UserHandler.failures.remove(account);
        type(R.id.login_account_et, account);
        for (int i = 0; i < 2; i++) {
            type(R.id.login_pwd_et, "wrong" + i);
            screen.findViewById(R.id.login_submit_tv).performClick();
            // The lambda needs an effectively final copy of the loop index.
            final int n = i;
            assertTrue(StandIn.waitFor(() -> UserHandler.failures.getOrDefault(account, 0) == n + 1
                    && "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        }
        // After the second failure the captcha row must turn visible before a captcha can be
        // typed.
        assertTrue(StandIn.waitFor(() -> screen.findViewById(R.id.linearLayout_yzm).getVisibility() == View.VISIBLE));
        Screen.assertShown("the captcha field", screen.findViewById(R.id.login_yzm_et));
        type(R.id.login_pwd_et, "pass1234");
        // The code typed is whatever UserHandler holds for this account, so the test never has to
        // know it.
        type(R.id.login_yzm_et, UserHandler.captchas.get(account));
        screen.findViewById(R.id.login_submit_tv).performClick();
        // The activity finishing is the sign that the login went through.
        assertTrue(StandIn.waitFor(() -> screen.isFinishing()));
        assertEquals("10001", UserSession.getCurrentUser().getUserid());
        // The session keeps the password as CryptoUtil.encrypt of the plain text, not the text
        // itself.
        assertEquals(CryptoUtil.encrypt("pass1234"), UserSession.getCurrentUser().getPwd());
    }

    @Test
    public void qqWechatAndWeiboSignInsAreCancelledByTheirUser() {
        for (int id : new int[]{R.id.other_qq, R.id.other_weixin, R.id.other_sina}) {
            // Resetting keeps the previous button's toast from satisfying the next wait.
            ShadowToast.reset();
            screen.findViewById(id).performClick();
            assertTrue(StandIn.waitFor(() -> "授权取消".equals(ShadowToast.getTextOfLatestToast())));
        }
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void reloginPrefillsThePasswordTheSessionKept() {
        // The pwd extra is the plain text encrypted twice, and the field must show "pass1234", so
        // type 2 must undo both layers.
        String stored = CryptoUtil.encrypt("pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("account", "13800000001");
        intent.putExtra("pwd", CryptoUtil.encrypt(stored));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("pass1234", ((EditText) again.findViewById(R.id.login_pwd_et)).getText().toString());
    }
}
