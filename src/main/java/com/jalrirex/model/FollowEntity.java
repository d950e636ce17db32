/*
 * Holds a follow flag and a message; only the message getter goes through
 * StringTool.getNoNullString.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

public class FollowEntity {

    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean is_follow;

    private String message;

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public String getMessage() {
        return StringTool.getNoNullString(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Uses the raw message field, so a null message prints as null.
     */
    @Override
    public String toString() {
        return "FollowEntity{" +
                "is_follow=" + is_follow +
                ", message='" + message + '\'' +
                '}';
    }
}
