package com.jalrirex.api;

import static com.jalrirex.api.UserApiTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrirex.culture.api.CultureApi;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.msgCenter.msgs.model.async.MsgsController;
import com.jalrirex.msgCenter.msgs.model.bean.MsgCountBean;
import com.jalrirex.msgCenter.msgs.model.bean.MsgListData;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.ServicesHandler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import testsupport.StandIn;

/** The rules under part 5's screens that no screen shows by itself: the new-message count the Mine tab's badge reads, and the culture signing. */
@RunWith(RobolectricTestRunner.class)
public class ServicesApiTest {

    @Before
    public void start() {
        StandIn.start();
        ServicesHandler.readNotices.clear();
        UserApiTest.login("13800000001", "pass1234");
    }

    @After
    public void logout() {
        UserSession.clearUser();
    }

    @Test
    public void badgeCountDropsWhenAMessageIsReadAndAnEmptyIdIsRefused() {
        MsgsController c = MsgsController.getInstance();
        int before = await((JsonObjectCallback<SingleResult<MsgCountBean>> cb) -> c.loadMsgCount(cb)).getData().getNewnum();
        String first = "" + await((JsonObjectCallback<SingleResult<MsgListData>> cb) -> c.loadMsgs(1, cb)).getData().getData().get(0).getId();
        await((JsonObjectCallback<SingleResult<Boolean>> cb) -> c.readMsg(first, cb));
        assertEquals(before - 1, await((JsonObjectCallback<SingleResult<MsgCountBean>> cb) -> c.loadMsgCount(cb)).getData().getNewnum());
        assertEquals("请选择消息", await((JsonObjectCallback<SingleResult<Boolean>> cb) -> c.readMsg("", cb)).getMessage());
    }

    @Test
    public void cultureRequestWithABadSignatureIsRefused() throws Exception {
        Map<String, String> h = CultureApi.buildHeaders();
        h.put("X-Signature", h.get("X-Signature") + "1");
        Request.Builder b = new Request.Builder().url(com.jalrirex.common.ApiConfig.cdwhfwOpenHost + "/district");
        for (Map.Entry<String, String> e : h.entrySet()) if (e.getValue() != null) b.header(e.getKey(), e.getValue());
        String body = new OkHttpClient().newCall(b.build()).execute().body().string();
        assertTrue(body, body.contains("\"code\":401"));
    }
}
