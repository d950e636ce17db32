/*
 * Sends error reports to the analytics debug endpoint and keeps failed ones in the cache for
 * later. report turns a Throwable into a LogEntity string and posts it. A 200 reply removes that
 * exact string from the cached exception list, while any other status or an exception stores it
 * there, up to ten distinct entries. resendAll reposts each cached string through the same path,
 * so successes shrink the cache.
 */
package com.alnonia.mobiledissector.upload;

import android.content.Context;

import com.jalrirex.app.R;

import com.alnonia.mobiledissector.entity.LogEntity;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

public class ExceptionReporter
{
    private static final String REPORTING_PATH = "/analytics/debugreport";
    private Context context;
    
    public ExceptionReporter(Context context) {
        this.context = context;
    }

    /**
     * Posts the string as the raw UTF-8 body to api_host plus REPORTING_PATH, with 3 s connect and
     * read timeouts. The connection manager is shut down in finally whether or not the call
     * succeeded.
     */
    private void post(String data)
    {
        HttpPost request = new HttpPost(context.getString(R.string.api_host) + REPORTING_PATH);
        String str = data;
        HttpClient client = null;
        try
        {
            StringEntity myentity = new StringEntity(str, "UTF-8");
            request.setEntity(myentity);

            HttpParams params = new BasicHttpParams();
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            int timeoutSocket = 3000;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);
            client = new DefaultHttpClient(params);

            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                removeCached(data);
            } else
                saveOffline(data);
        } catch (Exception e) {
            saveOffline(data);
        } finally {
            if (client != null)
                client.getConnectionManager().shutdown();
        }
    }

    /**
     * A string already in the list, or one arriving when ten are stored, is not added, yet the
     * list is saved back either way.
     */
    private void saveOffline(String data) {
        TrackerCache sendCache = new TrackerCache(this.context);
        ArrayList<String> errorList = sendCache.getExceptions();
        if ((!errorList.contains(data)) && (errorList.size() < 10)) {
            errorList.add(data);
        }
        sendCache.saveExceptions(errorList);
    }

    /**
     * Uses string equality, so only an exact match is removed. When the last entry goes, the
     * "trackerexception" key is deleted rather than an empty list being saved.
     */
    private void removeCached(String data)
    {
        TrackerCache sendCache = new TrackerCache(this.context);
        ArrayList<String> errorList = sendCache.getExceptions();
        if (errorList.contains(data)) {
            int idx = errorList.indexOf(data);
            errorList.remove(idx);
            if (errorList.size() > 0)
                sendCache.saveExceptions(errorList);
            else
                sendCache.removeKey("trackerexception");
        }
    }

    /**
     * If a setter throws JSONException, the fields after it stay unset and the partly filled
     * entity is still posted.
     */
    public void report(String log, String level, Throwable e, Context context)
    {
        LogEntity logEntity = new LogEntity();
        try {
            logEntity.setMessage(log);
            logEntity.setLevel(level);
            logEntity.setType(e.getClass().getName());
            logEntity.setStackTrace(CommonUtil.getStackTraceString(e));
        } catch (JSONException je) {
            TrackerLog.error("GSTracker", je.getMessage());
        }

        String str = logEntity.toString();
        post(str);
    }

    /**
     * Each post is synchronous, so this makes one network round trip per entry on the calling
     * thread.
     */
    public void resendAll(List<String> exceptions) {
        for (String logString : exceptions)
            post(logString);
    }
}
