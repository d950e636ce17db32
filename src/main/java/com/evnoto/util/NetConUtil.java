/*
 * Sends HTTP GET and POST requests and returns the response body as a string, attaching a common
 * set of client headers (user agent, OS, app version, device id, location) taken from
 * BaseApplication and PhoneUtil. GETs use HttpURLConnection and drain the body through
 * readInputStream. JSON POSTs go through the two private post methods on Apache DefaultHttpClient.
 * The public sendPostRequestByJson overloads wrap those post methods in a retry loop on
 * IOException. Form-encoded posts are handled separately by sendRequestFromHttpClient and
 * httpDoPostByValuePair. Every call builds and tears down its own connection or client, so the
 * only shared state is the static fields, such as isLogOpen and RETRY_COUNT.
 */
package com.evnoto.util;

import android.util.Log;

import com.evnoto.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetConUtil {
    private static final String HOST = null;
    /**
     * Total number of attempts, not extra retries, made by the first three sendPostRequestByJson
     * overloads: with 2, a request is sent at most twice. It is package-private and not final, so
     * other code in the package can change it at run time.
     */
    static int RETRY_COUNT = 2;

    /**
     * When true, both sendGetRequest overloads log the URL before connecting, and both post
     * methods log URL, params, status code and body after a request completes without an
     * exception.
     */
    public static boolean isLogOpen = false;

    /**
     * Returns the body decoded with the platform default charset, or null for any status other
     * than 200 (for example 204 or 404), in which case the body is not read. A malformed URL,
     * connection failure or timeout surfaces as IOException.
     */
    public static String sendGetRequest(String urlPath) throws IOException {

        if (isLogOpen) {
            LogUtils.e("sendGetRequest==" + urlPath);
        }
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
        if (HOST != null) {
            conn.setRequestProperty("host", HOST);
        }
        conn.setRequestProperty("User-Agent", BaseApplication.USER_AGENT);
        conn.setRequestProperty("HTTP-Version", "HTTP/1.1");
        conn.setRequestProperty("tvmob", "");
        conn.setRequestProperty("tvos", "Android");
        conn.setRequestProperty("media_os", "android");
        conn.setRequestProperty("media_api", "2");

        conn.setRequestProperty("tvosver", PhoneUtil.getPhoneVersion());
        // tvver and tvsysid need the application context, so before BaseApplication.mContext is
        // set these two headers are left out instead of failing.
        if (ObjTool.isNotNull(BaseApplication.mContext)) {
            conn.setRequestProperty("tvver",
                    PhoneUtil.getApplicationVersion(BaseApplication.mContext));
            conn.setRequestProperty("tvsysid",
                    PhoneUtil.getDeviceId(BaseApplication.mContext));
        }
        conn.setRequestProperty("tvgps", BaseApplication.location);
        conn.setRequestProperty("tvquest", BaseApplication.clickLocation);

        conn.setRequestMethod("GET");
        // Connect and read are each limited to 15000 ms; the read timeout bounds each blocking
        // read, not the whole transfer.
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        String s = null;
        try {
            // getResponseCode sends the request, so the try/finally must already cover it to
            // guarantee disconnect even when the connect or read throws.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] data = readInputStream(conn.getInputStream());
                s = new String(data);
            }
        } finally {
            conn.disconnect();
        }
        return s;
    }

    /**
     * Same as the one-argument GET, plus caller headers. setRequestProperty replaces earlier
     * values, so a caller "User-Agent" overrides the default, while a caller "tvosver", "tvgps" or
     * "tvquest" is overwritten again by the fixed lines that follow the loop.
     */
    public static String sendGetRequest(String urlPath, HashMap<String, String> header) throws IOException {

        if (isLogOpen) {
            LogUtils.e("sendGetRequest==" + urlPath);
        }
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
        if (HOST != null) {
            conn.setRequestProperty("host", HOST);
        }
        conn.setRequestProperty("User-Agent", BaseApplication.USER_AGENT);
        conn.setRequestProperty("HTTP-Version", "HTTP/1.1");
        conn.setRequestProperty("tvmob", "");
        conn.setRequestProperty("tvos", "Android");
        conn.setRequestProperty("media_os", "android");
        conn.setRequestProperty("media_api", "2");

        if (header != null && header.size() > 0) {

            Iterator<Map.Entry<String, String>> iter = header.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Concatenating with "" turns a null key or value into the text "null" rather than
                // throwing.
                String key = ""+entry.getKey();
                String val = ""+entry.getValue();
                conn.setRequestProperty(key, val);
            }
        }

        conn.setRequestProperty("tvosver", PhoneUtil.getPhoneVersion());
        if (ObjTool.isNotNull(BaseApplication.mContext)) {
            conn.setRequestProperty("tvver",
                    PhoneUtil.getApplicationVersion(BaseApplication.mContext));
            conn.setRequestProperty("tvsysid",
                    PhoneUtil.getDeviceId(BaseApplication.mContext));
        }
        conn.setRequestProperty("tvgps", BaseApplication.location);
        conn.setRequestProperty("tvquest", BaseApplication.clickLocation);

        conn.setRequestMethod("GET");
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        String s = null;
        try {
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] data = readInputStream(conn.getInputStream());
                s = new String(data);
            }
        } finally {
            conn.disconnect();
        }
        return s;
    }

    /**
     * SneakyThrows lets the checked IOException escape undeclared. Attempts run from 1 to
     * RETRY_COUNT and the first one that returns wins. For example, a timeout on attempt 1
     * followed by success on attempt 2 returns attempt 2's body. Otherwise the last exception is
     * rethrown. Only IOException triggers another attempt. A non-200 status does not, because post
     * returns the body for any status, and runtime exceptions such as a null objParams propagate
     * at once.
     */
    @SneakyThrows
    public static String sendPostRequestByJson(String surl, JSONObject objParams) {
        String json = null;
        IOException ex = null;
        for (int i = 1; i <= RETRY_COUNT; i++) {
            try {
                LogUtils.d("count:" + i + ":::" + " ---->  surl:" + surl);
                json = post(surl, objParams);
                return json;
            } catch (IOException e) {
                ex = e;
                LogUtils.e("count:" + i + "   surl:" + surl, e);
            }
        }
        throw ex;
    }

    /**
     * Passes timeOut 0, so no connection timeout is set on this path, unlike the two-argument
     * overload, which fixes 20000 ms.
     */
    @SneakyThrows
    public static String sendPostRequestByJson(String surl,
                                               JSONObject objParams, HashMap<String, String> header) {
        String json = null;
        IOException ex = null;
        for (int i = 1; i <= RETRY_COUNT; i++) {
            try {
                LogUtils.d("count:" + i + ":::" + " ---->  surl:" + surl);
                json = post(surl, objParams, header, 0);
                return json;
            } catch (IOException e) {
                ex = e;
                LogUtils.e("count:" + i + "   surl:" + surl, e);
            }
        }
        throw ex;
    }

    /**
     * timeOut is in milliseconds; zero or a negative value leaves the connection timeout unset.
     */
    @SneakyThrows
    public static String sendPostRequestByJson(String surl,
                                               JSONObject objParams, HashMap<String, String> header, int timeOut) {
        String json = null;
        IOException ex = null;
        for (int i = 1; i <= RETRY_COUNT; i++) {
            try {
                LogUtils.d("count:" + i + ":::" + " ---->  surl:" + surl);
                json = post(surl, objParams, header, timeOut);
                return json;
            } catch (IOException e) {
                ex = e;
                LogUtils.e("count:" + i + "   surl:" + surl, e);
            }
        }
        throw ex;
    }

    /**
     * Uses the caller's retrycount instead of RETRY_COUNT and sends no extra headers. With
     * retrycount 0 the loop never runs and ex is still null, so throw ex raises
     * NullPointerException; a null Integer fails on unboxing in the loop test.
     */
    @SneakyThrows
    public static String sendPostRequestByJson(String surl,JSONObject objParams, Integer retrycount, int timeOut) {
        String json = null;
        IOException ex = null;
        for (int i = 1; i <= retrycount; i++) {
            try {
                LogUtils.d(tag + "count:" + i + ":::" + " ---->  surl:" + surl);
                json = post(surl, objParams, null, timeOut);
                return json;
            } catch (IOException e) {
                ex = e;
                LogUtils.e(tag + "count:" + i + "   surl:" + surl, e);
            }
        }
        throw ex;
    }

    /**
     * Log prefix, used only by the retrycount overload of sendPostRequestByJson.
     */
    static String tag = "NetConUtil";

    /**
     * Posts objParams.toString() as a UTF-8 text/plain body, with a 20-second connection timeout
     * and no socket timeout set. The body is returned for every status, and non-200 codes are
     * additionally logged at verbose level, so callers must inspect the content themselves.
     */
    private static String post(String url, JSONObject objParams)
            throws IOException {
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);

        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost(url);

        httppost.addHeader("Content-Type", "text/plain;charset=UTF-8");
        if (HOST != null) {
            httppost.addHeader("host", HOST);
        }
        httppost.addHeader("User-Agent", BaseApplication.USER_AGENT);
        httppost.addHeader("HTTP-Version", "HTTP/1.1");
        httppost.addHeader("tvmob", "");
        httppost.addHeader("tvos", "Android");
        httppost.addHeader("media_os", "android");
        httppost.addHeader("media_api", "2");

        httppost.addHeader("tvosver", PhoneUtil.getPhoneVersion());
        if (ObjTool.isNotNull(BaseApplication.mContext)) {
            httppost.addHeader("tvver",
                    PhoneUtil.getApplicationVersion(BaseApplication.mContext));
            httppost.addHeader("tvsysid",
                    PhoneUtil.getDeviceId(BaseApplication.mContext));
        }
        httppost.addHeader("tvgps", BaseApplication.location);
        httppost.addHeader("tvquest", BaseApplication.clickLocation);

        // A null objParams throws NullPointerException here, before any connection is made, and
        // the callers' retry loops do not catch it.
        StringEntity se = new StringEntity(objParams.toString(), "UTF-8");

        httppost.setEntity(se);
        String result = null;
        int code;
        try {
            HttpResponse response = httpclient.execute(httppost);
            code = response.getStatusLine().getStatusCode();
            if (code == 200) {
                result = EntityUtils.toString(response.getEntity());
            } else {
                Log.v(url, "sendPostRequestByJson:code:" + code);
                result = EntityUtils.toString(response.getEntity());
            }
        } finally {
            // Shutdown runs only after EntityUtils.toString has copied the whole body into result,
            // so the returned string stays valid. If execute throws, shutdown still runs and the
            // IOException reaches the retry loop.
            httpclient.getConnectionManager().shutdown();
        }

        // code is definitely assigned here, because every path that skips its assignment throws
        // out of the method first.
        if (isLogOpen) {
            LogUtils.e("post==url==" + url);
            LogUtils.e("params=" + objParams);
            LogUtils.e("code==" + code);
            LogUtils.e("result==" + result);
        }
        return result;
    }

    /**
     * Same flow as the two-argument post, but the connection timeout comes from timeOut and caller
     * headers follow the fixed ones. addHeader appends instead of replacing, so a caller
     * "User-Agent" results in two User-Agent headers on the request.
     */
    private static String post(String url, JSONObject objParams,
                               HashMap<String, String> header, int timeOut) throws IOException {

        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
        if (timeOut > 0) {
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
        }

        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost(url);

        httppost.addHeader("Content-Type", "text/plain;charset=UTF-8");
        httppost.addHeader("User-Agent", BaseApplication.USER_AGENT);
        httppost.addHeader("HTTP-Version", "HTTP/1.1");
        httppost.addHeader("tvmob", "");
        httppost.addHeader("tvos", "Android");
        httppost.addHeader("media_os", "android");
        httppost.addHeader("media_api", "2");

        httppost.addHeader("tvosver", PhoneUtil.getPhoneVersion());
        if (ObjTool.isNotNull(BaseApplication.mContext)) {
            httppost.addHeader("tvver",
                    PhoneUtil.getApplicationVersion(BaseApplication.mContext));
            httppost.addHeader("tvsysid",
                    PhoneUtil.getDeviceId(BaseApplication.mContext));
        }
        httppost.addHeader("tvgps", BaseApplication.location);
        httppost.addHeader("tvquest", BaseApplication.clickLocation);
        if (header != null && header.size() > 0) {

            Iterator<Map.Entry<String, String>> iter = header.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = ""+entry.getKey();
                String val = ""+entry.getValue();
                httppost.addHeader(key, val);
            }
        }

        StringEntity se = new StringEntity(objParams.toString(), "UTF-8");

        httppost.setEntity(se);
        int code;
        String result = null;
        try {
            HttpResponse response = httpclient.execute(httppost);
            code = response.getStatusLine().getStatusCode();

            if (code == 200) {
                result = EntityUtils.toString(response.getEntity());
            } else {
                Log.v(url, "sendPostRequestByJson:code:" + code);
                result = EntityUtils.toString(response.getEntity());
            }
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        if (isLogOpen) {
            LogUtils.e("post==url==" + url);
            LogUtils.e("params=" + objParams);
            LogUtils.e("code==" + code);
            LogUtils.e("result==" + result);
        }
        return result;
    }

    /**
     * Form-encodes params with charset enc and posts them with default client settings and none of
     * the shared headers. Returns true only for status 200, without reading the body. A null or
     * empty map sends an empty form, a null map value throws NullPointerException from toString,
     * and an unsupported enc throws UnsupportedEncodingException, which is an IOException.
     */
    public static boolean sendRequestFromHttpClient(String path,
                                                    Map<String, Object> params, String enc) throws ClientProtocolException, IOException {
        List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                paramPairs.add(new BasicNameValuePair(entry.getKey(), entry
                        .getValue().toString()));
            }
        }
        UrlEncodedFormEntity entitydata = new UrlEncodedFormEntity(paramPairs,
                enc);
        HttpPost post = new HttpPost(path);
        post.setEntity(entitydata);
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                return true;
            }
            return false;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Sends the pairs as a UTF-8 form with the shared headers and no timeouts. Unlike post, it
     * returns the body only for status 200. For any other status it logs the code and returns
     * null, so the error body is discarded.
     */
    public static String httpDoPostByValuePair(String url, List<NameValuePair> p)
            throws ClientProtocolException, IOException {
        HttpClient httpclient = new DefaultHttpClient();

        HttpPost httppost = new HttpPost(url);
        httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
        httppost.addHeader("User-Agent", BaseApplication.USER_AGENT);
        httppost.addHeader("HTTP-Version", "HTTP/1.1");
        httppost.addHeader("tvmob", "");
        httppost.addHeader("tvos", "Android");
        httppost.addHeader("media_os", "android");
        httppost.addHeader("media_api", "2");

        httppost.addHeader("tvosver", PhoneUtil.getPhoneVersion());
        if (ObjTool.isNotNull(BaseApplication.mContext)) {
            httppost.addHeader("tvver",
                    PhoneUtil.getApplicationVersion(BaseApplication.mContext));
            httppost.addHeader("tvsysid",
                    PhoneUtil.getDeviceId(BaseApplication.mContext));
        }
        httppost.addHeader("tvgps", BaseApplication.location);
        httppost.addHeader("tvquest", BaseApplication.clickLocation);

        String result = null;
        HttpEntity se = new UrlEncodedFormEntity(p, "utf-8");
        httppost.setEntity(se);
        try {
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity());
            } else {
                Log.v(url, "sendPostRequestByJson:code:" + response.getStatusLine().getStatusCode());
            }
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Reads inStream to end of stream in 1024-byte chunks and closes it, also when a read fails.
     * The caller should not reuse the stream afterwards.
     */
    public static byte[] readInputStream(InputStream inStream)
            throws IOException {
        // 1.创建ByteArrayOutputStream
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // 2.开辟缓存空间
        byte[] buffer = new byte[1024];
        // 3.循环读取
        int len = 0;
        try {
            // read returns at most 1024 bytes per call and -1 only at end of stream. For example,
            // a 2500-byte body takes at least three writes, such as 1024, 1024 and 452.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            // 4.关闭流
            inStream.close();
        }
        // An empty stream yields a zero-length array, which sendGetRequest turns into an empty
        // string rather than null.
        return outStream.toByteArray();
    }

}
