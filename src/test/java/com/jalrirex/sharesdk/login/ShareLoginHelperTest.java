package com.jalrirex.sharesdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

/** Third-party sign-in through the ShareSDK stand-in, whose user cancels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareLoginHelperTest {
    @Test
    public void aCancelledSignInIsToldAndLogsNobodyIn() {
        final boolean[] called = {false};
        ShareLoginHelper helper = new ShareLoginHelper();
        helper.setPlatform(QQ.NAME);
        helper.setLoginCallback(new LoginCallback() {
            @Override
            public boolean onLogin(Platform platform, HashMap<String, Object> res) {
                called[0] = true;
                return true;
            }

            @Override
            public boolean onRegister(ShareSdkUserInfo info) {
                called[0] = true;
                return true;
            }
        });
        helper.login(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertFalse(called[0]);
    }
}
