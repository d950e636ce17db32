package com.jalrirex.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.api.LoginApi;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.UserHandler;
import okhttp3.Call;
import testsupport.StandIn;

/** My points: the balance, the check-in that the button makes, and a second check-in the same day refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class MyPointActivityTest {

    @Test
    public void checkInFromTheScreenThenASecondOneIsRefused() {
        StandIn.start();
        String account = "13800000004";
        UserHandler.failures.remove(account);
        final AtomicReference<SingleResult<UserInfo>> got = new AtomicReference<>();
        LoginApi.getInstance().login(account, "pass4", "", null, null, new JsonObjectCallback<SingleResult<UserInfo>>() {
            @Override
            public void onResponse(SingleResult<UserInfo> r) {
                got.set(r);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        assertTrue(StandIn.waitFor(() -> got.get() != null));
        UserInfo user = got.get().getData();
        user.setMobile_checked(true);
        UserSession.saveUser(user);

        MyPointActivity screen = Robolectric.buildActivity(MyPointActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPointActivity.class)).setup().get();
        final TextView button = (TextView) screen.findViewById(R.id.sign_in_btn_txt);
        assertTrue(StandIn.waitFor(() -> "立即签到".equals(button.getText().toString())));

        button.performClick();
        assertTrue(StandIn.waitFor(() -> "已连续签到1天".equals(button.getText().toString())));
        final TextView total = (TextView) screen.findViewById(R.id.total_point_txt);
        assertTrue(StandIn.waitFor(() -> String.valueOf(UserHandler.users.get("10004").get("point")).equals(total.getText().toString())));

        button.performClick();
        assertTrue(StandIn.waitFor(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("已连续签到1天", button.getText().toString());
    }
}
