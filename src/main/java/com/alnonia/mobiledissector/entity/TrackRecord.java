/*
 * A JSON record holding a "header" object and a "commands" array. Its getters return fresh copies
 * by reparsing the stored text, so changes to them must be written back. setLaunchDate stamps the
 * launch command's send date, then rebuilds the array without launch entries and appends the
 * updated copy. isExpired measures the launch entity's "da" date against the session timeout.
 * toJson builds the text by hand so each command starts with its "__type" key.
 */
package com.alnonia.mobiledissector.entity;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.constants.Constants;
import com.alnonia.mobiledissector.util.TrackerLog;

/**
 * Track Record entity
 *
 */
public class TrackRecord extends JSONObject {

    public TrackRecord() {
        super();
    }

    public TrackRecord(String record) throws JSONException {
        super(record);
    }

    /**
     * Set header into record
     * @param header
     */
    public void setHeader(HeaderEntity header) {
        try {
            this.put(Constants.KEY_HEADER, header);
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getMessage());
        }
    }

    /**
     * Set commands into record
     * @param commands
     */
    public void setCommands(CommandArray commands) {
        try {
            this.put("commands", commands);
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getMessage());
        }
    }

    /**
     * Get header from track record
     * @return Header entity
     */
    public HeaderEntity getHeader() {
        HeaderEntity header = null;

        try {
            // A missing or unparsable header is logged and gives null.
            header = new HeaderEntity(this.get("header").toString());
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getMessage());
        }

        return header;
    }

    /**
     * Get session ID from track record
     * @return Session ID
     * @throws JSONException
     */
    public String getSessionId() throws JSONException {
        String session = null;

        HeaderEntity header = getHeader();
        if (header != null) {
            // A null header gives a null session; a header without "sid" throws here.
            session = header.getSessionId();
        }

        return session;
    }

    /**
     * Get command array from track record
     * @return Command array
     */
    public CommandArray getCommands() {
        CommandArray commands = null;

        try {
            // The copy is detached from the record; a missing "commands" key is logged and gives
            // null.
            commands = new CommandArray(this.get("commands").toString());
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getMessage());
        }

        return commands;
    }

    /**
     * Set current time to Launch Entity
     * @throws JSONException
     */
    public void setLaunchDateNow() throws JSONException {
        setLaunchDate(new Date());
    }

    /**
     * Set given time to Launch Entity
     * @param date
     * @throws JSONException
     */
    public void setLaunchDate(Date date) throws JSONException {
        // Requires a stored "commands" array, since getCommands returns null without one.
        CommandArray commands = getCommands();
        LaunchEntity launch = commands.findLaunchCommand();

        if (launch != null) {
            launch.setSendDate(date);

            // Because launch is a copy, the record changes only by rebuilding the array: [launch,
            // pv, event] becomes [pv, event, launch], and the launch moves to the end.
            JSONArray commandsWithoutLaunch = withoutLaunchCommands(commands);

            commandsWithoutLaunch.put(launch);

            this.remove("commands");
            this.put("commands", commandsWithoutLaunch);
        }
    }

    /**
     * Get date of the launch entity
     * @return Launch date
     * @throws JSONException
     */
    public Date getLaunchDate() throws JSONException {
        Date lda = null;

        CommandArray commands = getCommands();
        LaunchEntity launch = commands.findLaunchCommand();

        if (launch != null) {
            // Reads "da", which LaunchEntity sets only in setDate. A launch without it throws
            // JSONException.
            lda = launch.getDate();
        }

        return lda;
    }

    /**
     * Check if the record has expired
     * @return If sending is delayed, return true; otherwise, return false
     * @throws JSONException
     */
    public boolean isExpired() throws JSONException {
        boolean isExpired = false;
        Date now = new Date();
        Date lda = getLaunchDate();

        if (lda != null) {
            long expired = Constants.SESSION_TIMEOUT_SECONDS;
            // Age in whole seconds; a launch 31 days old gives 2,678,400, above 2,592,000, so the
            // record is expired. An age exactly equal to the timeout is not expired, and a record
            // with no launch entity is never expired.
            int diff = (int)((now.getTime() - lda.getTime()) / 1000);
            isExpired = diff > expired ? true : false;
        }

        return isExpired;
    }

    public String toJson()
    {
        String jsonString;
        try {
            StringBuilder json = new StringBuilder();
            json.append("{");
            json.append("\"header\":" + this.get("header").toString() + ",");
            // Reparsed so that toTypedJson, which removes "__type", alters only these copies and
            // not the stored commands.
            CommandArray commands = new CommandArray(this.get("commands").toString());
            json.append("\"commands\":[");
            for (int i=0; i<commands.length(); i++) // for each command
            {
                if (i > 0)
                {
                    json.append(",");
                }

                json.append(toTypedJson((JSONObject) commands.get(i)));
            }
            json.append("]");
            json.append("}");
            jsonString = json.toString();
        } catch (JSONException e) {
            // Any missing key or parse failure falls back to the record's plain toString.
            jsonString = this.toString();
        }

        return jsonString;
    }

    // Serializes the object with "__type" as its first key
    private String toTypedJson(JSONObject jsonObject)
    {
        String jsonString;
        try {
            String type = jsonObject.getString("__type");
            // This removes the key from the passed object, so callers must pass a copy.
            jsonObject.remove("__type");
            // For {"a":1,"__type":"pv:entity"}, the remaining text {"a":1} loses its "{" and
            // becomes {"__type":"pv:entity","a":1}.
            jsonString = "{\"__type\":\"" +type+ "\"," + (jsonObject.toString().substring(1));
        } catch(JSONException ex) {
            jsonString = jsonObject.toString();
        }

        return jsonString;
    }

    /**
     * Keeps every element whose "__type" is not launch:entity, in its original order. The kept
     * elements are the same objects, not copies.
     */
    private JSONArray withoutLaunchCommands(JSONArray commands) throws JSONException
    {
        JSONObject command;
        JSONArray arrayList = new JSONArray();

        int count = commands.length();

        if (commands == null)
        {
            return arrayList;
        }

        for (int i=0; i<count; i++)
        {
            command = (JSONObject)commands.get(i);
            if (!command.getString("__type").equals("launch:entity"))
            {
                arrayList.put(commands.get(i));
            }
        }

        return arrayList;
    }
}
