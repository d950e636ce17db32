package com.jalrirex.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.jalrirex.util.CryptoUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import backend.StandInServer;
import backend.UserHandler;
import testsupport.StandIn;

/** The credential packing the app sends, read back by the stand-in's user centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoTest {
    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void fieldsComeBackInOrderAndEachPackingDiffers() throws Exception {
        String[] fields = {"13800000001", "p.a=s/s 中文", ""};
        String a = Crypto.encodeParams(fields);
        assertNotEquals(a, com.jalrirex.security.Crypto.encode(fields));
        assertEquals(Arrays.asList(fields), UserHandler.decode(a));
        assertEquals(Arrays.asList(fields), UserHandler.decode(com.jalrirex.security.Crypto.encrypt(fields)));
    }

    @Test
    public void wrongPasswordIsRefusedThenTheLoginAsksForTheCaptcha() throws Exception {
        String account = "13800000001";
        UserHandler.failures.remove(account);
        JSONObject r = login(Crypto.encodeAuth(new String[]{account, "wrong"}), "");
        assertEquals(20201, r.getInt("code"));
        r = login(Crypto.encodeAuth(new String[]{account, "wrong again"}), "");
        assertEquals(20207, r.getInt("code"));
        assertNotNull(r.getJSONObject("data").getString("imageCode"));
        String captcha = UserHandler.captchas.get(account);
        r = login(Crypto.encodeAuth(new String[]{account, "pass1234"}), captcha);
        assertEquals(0, r.getInt("code"));
        assertEquals("10001", r.getJSONObject("data").getString("userid"));
    }

    @Test
    public void storedPasswordTurnsBackWhicheverNameTheReloginCalls() {
        String stored = CryptoUtil.encrypt("pass 1234~");
        assertNotEquals("pass 1234~", stored);
        assertEquals("pass 1234~", CryptoUtil.decrypt(stored));
        assertEquals("pass 1234~", CryptoUtil.encrypt(stored));
        assertEquals("pass 1234~", CryptoUtil.decode(CryptoUtil.encode("pass 1234~")));
    }

    private static JSONObject login(String auth, String code) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.PORT + "/userCenter/api/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("auth", auth).put("code", code).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }
}
