/*
 * A JSON array of command objects, each tagged by a "__type" string. TrackRecord rebuilds one from
 * its stored "commands" value and uses findLaunchCommand to pick out the launch entry.
 */
package com.alnonia.mobiledissector.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.constants.Constants;
import com.alnonia.mobiledissector.util.TrackerLog;

/**
 * Commands array that contains various command entity
 */
public class CommandArray extends JSONArray {

    public CommandArray() {
        super();
    }

    public CommandArray(String json) throws JSONException {
        super(json);
    }

    /**
     * Find launch entity from command array
     * @return Launch entity
     */
    public LaunchEntity findLaunchCommand() {
        LaunchEntity launch = null;
        JSONObject command;

        try {
            for (int i = 0; i < this.length(); i++) {
                // Each element is cast to JSONObject. A missing "__type" throws, which ends the
                // scan, logs the error and returns null.
                command = (JSONObject) this.get(i);
                if (command.getString("__type").equals("launch:entity")) {
                    // The first match wins and is reparsed from its text, so edits to the returned
                    // entity do not reach this array.
                    launch = new LaunchEntity(command.toString());
                    break;
                }
            }
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getMessage());
        }

        return launch;
    }
}
