/*
 * Removes a record that has just been handled from the shared cache and keeps the upload queue
 * moving. removeAndSend matches the record by session id and rewrites or deletes the cached list.
 * It then hands the first remaining cached record to RecordUploader, whose successful post calls
 * back into removeAndSend, so the cache drains one record per round trip. Pending exception
 * reports are resent afterwards.
 */
package com.alnonia.mobiledissector.upload;

import android.content.Context;

import com.alnonia.mobiledissector.entity.TrackRecord;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.List;

public class CachedRecordSender
{
    private Context context;

    public CachedRecordSender(Context context)
    {
        this.context = context;
    }

    public void removeAndSend(String trackRecord) {
        TrackerCache sendCache = new TrackerCache(this.context);
        // The send flag is set before the first read, so every call on this cache object below is
        // made with it set.
        sendCache.setSend(true);
        List<String> list = sendCache.getRecords();
        if (list != null) {
            // On a match the list is saved back without the record, or the "allrecord" key is
            // dropped when it was the last one. For example, a list of one matched at index 0
            // leaves size 0 and deletes the key. No match, or no list, clears "commandinfo"
            // instead.
            int idx = indexOfRecord(list, trackRecord);
            if (idx > -1) {
                list.remove(idx);
                if (list.size() > 0)
                    sendCache.saveRecords(list);
                else
                    sendCache.removeKey("allrecord");
            }
            else {
                sendCache.removeKey("commandinfo");
            }
        } else {
            sendCache.removeKey("commandinfo");
        }

        // Continue with the next cached record, then resend any cached exception reports
        list = sendCache.getRecords();
        // The list is read again so the next send starts with whatever remains after the removal;
        // a failure here is only logged.
        if (list != null) {
            try {
                RecordUploader recordUploader = new RecordUploader(this.context);
                recordUploader.send(new TrackRecord(list.get(0)));
            } catch (Exception e) {
                TrackerLog.error("GSTracker", e.getMessage());
            }
        }
        List<String> exceptions = sendCache.getExceptions();
        if (exceptions.size() > 0) {
            ExceptionReporter exceptionReporter = new ExceptionReporter(this.context);
            exceptionReporter.resendAll(exceptions);
        }
    }

    /**
     * Parses the target and each cached string as TrackRecord and returns the first index with an
     * equal session id. Returns -1 when none matches or when any string fails to parse.
     */
    private int indexOfRecord(List<String> records, String recordString) {
        int index = -1;
        try {
            TrackRecord record = new TrackRecord(recordString);
            for (int i = 0; i < records.size(); i++) {
                String s = records.get(i);
                TrackRecord rec = new TrackRecord(s);
                if (rec.getSessionId().equals(record.getSessionId())) {
                    index = i;
                    return index;
                }
            }
        } catch (Exception e) {
            TrackerLog.error("GSTracker", e.getMessage());
        }
        return index;
    }
}
