/*
 * Checks two rules under Robolectric: the MD5 signatures ChangeFormatUtils computes for requests,
 * and how MyLocationListenner hands location fixes and map centring to its LocalImpl. md5 gives
 * the reference hex digest that the signatures are compared with. The listener test counts
 * setBuilder calls to show whether, and how often, the map is centred.
 */
package com.dralezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MyLocationData;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.local.MyLocationListenner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Rules the car-life requests and map screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CarLifeRulesTest {

    static String md5(String s) throws Exception {
        // new BigInteger(1, ...) reads the digest as a positive number, and %032x pads it back to
        // 32 hex digits, keeping the leading zeros that toString(16) would drop.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void secretcodeSignsTheKeysInOrderWithTheTokenLast() throws Exception {
        JSONObject json = new JSONObject();
        json.put("userId", "u1");
        json.put("tokencode", "t0");
        json.put("kanduId", "");
        json.put("fromType", "1000");
        // The keys, put as userId, tokencode, kanduId, fromType, are signed as fromType, kanduId,
        // userId, with tokencode moved last; the empty kanduId stays in as "kanduId=".
        assertEquals(md5("fromType=1000&kanduId=&userId=u1&tokencode=t0"), ChangeFormatUtils.getFormatToMD5(json));
        // The token digest is the device code directly followed by the time string, with no
        // separator.
        assertEquals(md5("dev" + "1700000000000"), ChangeFormatUtils.getTokenCodeToMD5("dev", "1700000000000"));
    }

    @Test
    public void aGivenCentreOverridesTheFixAndTheMapIsCentredOnce() {
        final MyLocationData[] data = new MyLocationData[1];
        final MapStatus.Builder[] builder = new MapStatus.Builder[1];
        final int[] centred = new int[1];
        MyLocationListenner listener = new MyLocationListenner(new MyLocationListenner.LocalImpl() {
            @Override
            public void setLocals(MyLocationData locData) {
                data[0] = locData;
            }

            @Override
            public void setBuilder(MapStatus.Builder b) {
                builder[0] = b;
                centred[0]++;
            }
        }, "", "104.08,30.635");
        listener.onReceiveLocation(new BDLocation(30.5, 104.0, 10f));
        // Two fixes arrive, yet each is replaced by the given centre and the map is centred only
        // once.
        listener.onReceiveLocation(new BDLocation(30.6, 104.1, 10f));
        assertEquals(30.635, data[0].latitude, 1e-9);
        assertEquals(104.08, data[0].longitude, 1e-9);
        assertEquals(1, centred[0]);
        MapStatus status = builder[0].build();
        assertEquals(30.635, status.target.latitude, 1e-9);
        // The map is centred at zoom level 18.
        assertEquals(18f, status.zoom, 0f);

        MyLocationListenner plain = new MyLocationListenner(new MyLocationListenner.LocalImpl() {
            @Override
            public void setLocals(MyLocationData locData) {
                data[0] = locData;
            }

            @Override
            public void setBuilder(MapStatus.Builder b) {
                builder[0] = null;
            }
        });
        // A null location must not throw.
        plain.onReceiveLocation(null);
        plain.onReceiveLocation(new BDLocation(30.7, 104.2, 5f));
        // With no centre given, the fix's own latitude is passed on.
        assertEquals(30.7, data[0].latitude, 1e-9);
        // builder[0] still held the first listener's builder, so null here shows that this
        // listener did call setBuilder.
        assertNull(builder[0]);
    }
}
