package com.jalrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jalrirex.app.R;
import com.jalrirex.model.Commodity;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import backend.PointsHandler;
import backend.UserHandler;
import okhttp3.Call;
import testsupport.StandIn;

/** Exchanging a prize of the points mall (NXDHLPActivity as the gift detail opens it): points spent, stock kept, the success page next. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeScreenTest {

    @Test
    public void exchangeSpendsPointsAndStockThenShowsSuccess() {
        StandIn.start();
        String account = "13800000001";
        UserHandler.failures.remove(account);
        final AtomicReference<SingleResult<UserInfo>> got = new AtomicReference<>();
        LoginApi.getInstance().login(account, "pass1234", "", null, null, new JsonObjectCallback<SingleResult<UserInfo>>() {
            @Override
            public void onResponse(SingleResult<UserInfo> r) {
                got.set(r);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        assertTrue(StandIn.waitFor(() -> got.get() != null));
        UserSession.saveUser(got.get().getData());
        int points = ((Number) UserHandler.users.get("10001").get("point")).intValue();
        int stock = ((Number) PointsHandler.awards.get("8001").get("fa_store")).intValue();

        Commodity c = new Commodity();
        c.fa_id = "8001";
        c.fa_title = "定制帆布袋";
        c.fa_gold = 50;
        c.fa_way = "到店自提";
        c.fa_end_time = "2027-06-30";
        c.setFapics(new String[]{""});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NXDHLPActivity.class);
        intent.putExtra("commodity", c);
        NXDHLPActivity screen = Robolectric.buildActivity(NXDHLPActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editor_count)).setText("1");
        ((EditText) screen.findViewById(R.id.reg_phone)).setText("13800000001");
        screen.findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_ok).performClick();

        assertTrue(StandIn.waitFor(() -> screen.isFinishing()));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NXDHCGActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(points - 50, ((Number) UserHandler.users.get("10001").get("point")).intValue());
        assertEquals(stock - 1, ((Number) PointsHandler.awards.get("8001").get("fa_store")).intValue());
    }
}
