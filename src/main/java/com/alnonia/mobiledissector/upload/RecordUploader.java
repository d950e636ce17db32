/*
 * Uploads one tracking record per call to the analytics receive endpoint. send either skips an
 * expired record by removing it through CachedRecordSender, or stamps its launch date and posts
 * its JSON. A 200 reply goes to CachedRecordSender.removeAndSend, which drops the record from the
 * cache and sends the next cached one through this class again. Failed posts go to RecordBuffer,
 * and exceptions are also reported through ExceptionReporter.
 */
package com.alnonia.mobiledissector.upload;

import android.content.Context;

import com.jalrirex.app.R;

import com.alnonia.mobiledissector.entity.TrackRecord;
import com.alnonia.mobiledissector.util.TrackerLog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

public class RecordUploader
{
    private static final String REPORTING_PATH = "/analytics/recv/";

    private Context context;

    public RecordUploader(Context context)
    {
        this.context = context;
    }

    /**
     * The body is form-style: a fixed version field followed by the JSON as the json field, sent
     * with 3 s connect and read timeouts.
     */
    private void post(String data) {
        HttpPost request = new HttpPost(context.getString(R.string.api_host) + REPORTING_PATH);
        HttpClient client = null;
        try {
            StringEntity myentity = new StringEntity("v=1.2.0.0&json=" + data, "UTF-8");
            TrackerLog.debug("GSTracker", data);

            request.setEntity(myentity);
            HttpParams params = new BasicHttpParams();
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            int timeoutSocket = 3000;
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);

            client = new DefaultHttpClient(params);

            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // The client is shut down and nulled right after the status is read. The catch block
            // therefore shuts it down only when the failure came before this point.
            client.getConnectionManager().shutdown();
            client = null;
            if (statusCode == 200) {
                CachedRecordSender sender = new CachedRecordSender(this.context);
                // Chains to the next cached record; each success triggers another post, all on
                // this thread.
                sender.removeAndSend(data);
            } else {
                saveOffline(data);
            }
        } catch (Exception e) {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
            saveOffline(data);
            // The exception report is posted synchronously, adding another network call before
            // this method returns.
            ExceptionReporter er = new ExceptionReporter(context);
            er.report(e.getLocalizedMessage(),"ERROR",e,context);
            TrackerLog.error("GSTracker", e.getMessage());
        }
    }

    private void saveOffline(String data) {
        RecordBuffer buffer = new RecordBuffer(this.context);
        buffer.save(data);
    }

    /**
     * data starts as record.toString() for the expired path. A JSONException from the expiry check
     * or the date stamp is logged, and the record is still posted with its date as it stands.
     */
    public void send(TrackRecord record)
    {
        String data = record.toString();
        try {
            if (record.isExpired()) {
                CachedRecordSender sender = new CachedRecordSender(this.context);
                sender.removeAndSend(data);
                return;
            }
            record.setLaunchDateNow();
        } catch (JSONException e) {
            TrackerLog.error("GSTracker", e.getMessage());
        }
        data = record.toJson();
        post(data);
    }
}
