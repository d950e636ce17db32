/*
 * Part of the working stand-in for the Baidu search SDK (not served): the places it searches, seeded
 * from the data file com/baidu/mapapi/search/places.json (name, address, city, tag, lat, lng), and
 * how a place matches a search. Answers go to the listeners on the main looper, as the SDK's do.
 */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Places {
    private static List<PoiInfo> all;
    /** Each place's kind ("tag"). */
    private static final Map<PoiInfo, String> tags = new HashMap<>();

    private Places() {
    }

    /** Every seeded place, read once. */
    public static synchronized List<PoiInfo> all() {
        if (all != null) return all;
        all = new ArrayList<>();
        try (InputStream in = Places.class.getResourceAsStream("/com/baidu/mapapi/search/places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONArray list = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                PoiInfo p = new PoiInfo();
                p.name = o.getString("name");
                p.address = o.getString("address");
                p.city = o.getString("city");
                p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                all.add(p);
                tags.put(p, o.optString("tag"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("no places data", e);
        }
        return all;
    }

    /** Whether the place's name, address or kind (tag) holds the keyword; an empty keyword matches all. */
    public static boolean matches(PoiInfo p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim();
        return p.name.contains(k) || p.address.contains(k) || tags.get(p).contains(k);
    }

    /** Whether the city names the place's city ("成都" and "成都市" name the same one). */
    public static boolean inCity(PoiInfo p, String city) {
        if (city == null || city.isEmpty()) return true;
        String a = p.city.replaceAll("市$", ""), b = city.replaceAll("市$", "");
        return a.equals(b);
    }

    /** Metres between two points (haversine). */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Runs the answer on the main looper. */
    public static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
