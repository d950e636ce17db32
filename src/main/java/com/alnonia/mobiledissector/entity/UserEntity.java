/*
 * Builds a user:entity JSON object stamped with its creation time under "uda". setUserId stores
 * the result of CommonUtil.md5 applied to the given ID, not the ID itself.
 */
package com.alnonia.mobiledissector.entity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.alnonia.mobiledissector.constants.Constants;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerLog;

/**
 * User entity that is used for recording current user
 */
public class UserEntity extends JSONObject {

    public UserEntity() {
        super();
        try {
            this.put("__type", "user:entity");
            this.put("uda", CommonUtil.formatDate(new Date()));
        } catch (JSONException e) {
            TrackerLog.error(Constants.LOG_TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Set user ID into user entity
     * @param user
     * @throws JSONException
     */
    public void setUserId(String user) throws JSONException
    {
        String uid = CommonUtil.md5(user);
        // Only a 32-character result is kept; null or any other length stores "-", so "uid" is set
        // whenever this call returns.
        if (uid == null || uid.length() != 32)
        {
            this.put("uid", "-");
        } else {
            this.put("uid", uid);
        }
    }


}
