package com.dralezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.model.FillStationListModel;
import com.dralezo.model.LoginModel;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;

import testsupport.StandIn;

/**
 * Car-life login and a signed request through VolleyRequest against the stand-in: the login
 * fields are built the way DptBaseActivity.getLoginData builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class CarLifeRequestTest {

    /** Collects the one answer a VolleyRequest delivers. */
    static class Answer implements ResultCallback {
        /**
         * post polls only these two fields, so a connect error, which sets neither, ends in its
         * "no answer" assertion failing.
         */
        Object data;
        VolleyError error;

        @Override
        public void errorData(VolleyError error, int code) {
            this.error = error;
        }

        @Override
        public void successData(Object data, int code) {
            this.data = data;
        }

        @Override
        public void onConnectError() {
        }
    }

    @Before
    public void startStandIn() {
        StandIn.start();
        // Each test gets a fresh queue, so no request left over from an earlier test holds this
        // test's URL behind it.
        CarLifeScreensTest.resetProcessState();
    }

    static Object post(String path, Type type, JSONObject json) {
        final Answer answer = new Answer();
        new VolleyRequest<Object>(answer, 0, RuntimeEnvironment.getApplication(), false)
                .askPostRequest(path, "test", type, json, "");
        assertTrue("no answer from " + path, StandIn.waitFor(() -> answer.data != null || answer.error != null));
        return answer.data;
    }

    static JSONObject loginFields(String devicecode, long time, String tokencode) throws Exception {
        JSONObject json = new JSONObject();
        // currentTime has to be the same time the tokencode was made from; a tokencode made from
        // now + 1 is refused with 1002.
        json.put("currentTime", time);
        json.put("devicecode", devicecode);
        json.put("headpath", "");
        json.put("kanduId", "");
        json.put("latitude", "30.579117");
        json.put("longitude", "104.072399");
        json.put("nickname", "");
        json.put("typecode", "1001");
        json.put("tokencode", tokencode);
        // secretcode is computed over the fields put so far and only then put itself, so it is not
        // part of its own digest.
        json.put("secretcode", ChangeFormatUtils.getFormatToMD5(json));
        return json;
    }

    static LoginModel login(String devicecode, long time, String tokencode) throws Exception {
        return (LoginModel) post("/client/user/login/default.json", new TypeToken<LoginModel>() {
        }.getType(), loginFields(devicecode, time, tokencode));
    }

    static FillStationListModel stations(LoginModel login, String tokencode) throws Exception {
        JSONObject json = new JSONObject();
        json.put("fromType", "1000");
        json.put("kanduId", "");
        json.put("pageno", "0");
        // The userId comes from the login answer, which ties this request to that session.
        json.put("userId", login.getContents().getUserId());
        json.put("tokencode", tokencode);
        json.put("secretcode", ChangeFormatUtils.getFormatToMD5(json));
        return (FillStationListModel) post("/client/resource/station/dataList.json", new TypeToken<FillStationListModel>() {
        }.getType(), json);
    }

    @Test
    public void loginThenSignedStationListNearestFirst() throws Exception {
        long now = System.currentTimeMillis();
        // The tokencode is the MD5 of "device-1" followed directly by the millisecond count.
        LoginModel login = login("device-1", now, ChangeFormatUtils.getTokenCodeToMD5("device-1", now + ""));
        assertEquals("1000", login.getResultcode());
        // The server returns the position as "longitude,latitude", the reverse of the order in
        // which the two fields are sent.
        assertEquals("104.072399,30.579117", login.getContents().getCurrentLocation());

        FillStationListModel list = stations(login, login.getContents().getTokencode());
        assertEquals("1000", list.getResultcode());
        assertFalse(list.getContents().isEmpty());
        assertEquals("中石油天府大道站", list.getContents().get(0).getStationname());
        // Starting at -1 lets the first row always pass; each later row must be at least as far as
        // the one before it.
        double previous = -1;
        for (FillStationListModel.ContentsBean s : list.getContents()) {
            assertTrue(Double.valueOf(s.getDistance()) >= previous);
            previous = Double.valueOf(s.getDistance());
        }
    }

    @Test
    public void aPostCarriesItsTokenAsTheCookie() throws Exception {
        final String[] cookie = {null};
        // The route carries a "/carlife" prefix that the request path lacks, so the request only
        // arrives if VolleyRequest adds it to the path it is given.
        backend.StandInServer.route("/carlife/client/echo.json", r -> { cookie[0] = r.header("Cookie"); return "{}"; });
        final Answer answer = new Answer();
        new VolleyRequest<Object>(answer, 0, RuntimeEnvironment.getApplication(), false)
                .askPostRequest("/client/echo.json", "test", Object.class, new JSONObject(), "sid=abc");
        assertTrue(StandIn.waitFor(() -> answer.data != null || answer.error != null));
        assertEquals("sid=abc", cookie[0]);
    }

    @Test
    public void wrongTokencodeIsRefusedAndAStaleSessionAsksForLoginAgain() throws Exception {
        long now = System.currentTimeMillis();
        // This tokencode is made from now + 1 while currentTime is now, so the two do not match.
        LoginModel refused = login("device-2", now, ChangeFormatUtils.getTokenCodeToMD5("device-2", (now + 1) + ""));
        assertEquals("1002", refused.getResultcode());

        LoginModel first = login("device-2", now, ChangeFormatUtils.getTokenCodeToMD5("device-2", now + ""));
        LoginModel second = login("device-2", now + 5, ChangeFormatUtils.getTokenCodeToMD5("device-2", (now + 5) + ""));
        // The same device code logs in to the same user, and the second login replaces the first
        // session.
        assertEquals(first.getContents().getUserId(), second.getContents().getUserId());
        // the first session's token no longer holds: code 1008 sends the screens' re-login broadcast
        assertEquals("1008", stations(first, first.getContents().getTokencode()).getResultcode());
        // Only the newest session's token is accepted.
        assertEquals("1000", stations(second, second.getContents().getTokencode()).getResultcode());
    }
}
