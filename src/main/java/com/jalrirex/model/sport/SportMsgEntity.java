/*
 * Serializable chat-style message record with ids, sender name, text, two int codes and create and
 * update values, plus a local isComMsg flag. String getters filter through
 * StringTool.getNoNullString and int getters return raw values. isComMsg starts as true, so an
 * instance counts as that kind of message until setComMsg(false) is called. toString prints every
 * field, including isComMsg, straight from storage.
 */
package com.jalrirex.model.sport;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class SportMsgEntity implements Serializable {

    private int createdAt;
    /**
     * The message id is a String here, unlike the int ids in the other beans.
     */
    private String id;
    private String userid;
    private String username;
    private String message;
    /**
     * ptype and pwhere are raw ints with no accepted-value list in this class.
     */
    private int ptype;
    private int pwhere;
    private int updatedAt;
    /**
     * 自定义是否为自己发送的消息
     */
    private boolean isComMsg = true;

    public String getId() {
        return StringTool.getNoNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Following bean naming for a boolean, the getter is isComMsg() and the setter is setComMsg(),
     * so the property name seen by bean-style tools is comMsg.
     */
    public boolean isComMsg() {
        return isComMsg;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setComMsg(boolean comMeg) {
        isComMsg = comMeg;
    }

    public String getMessage() {
        return StringTool.getNoNullString(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserid() {
        return StringTool.getNoNullString(userid);
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return StringTool.getNoNullString(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public int getPwhere() {
        return pwhere;
    }

    public void setPwhere(int pwhere) {
        this.pwhere = pwhere;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        return "SportMsgEntity{" +
                "createdAt=" + createdAt +
                ", id='" + id + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", message='" + message + '\'' +
                ", ptype=" + ptype +
                ", pwhere=" + pwhere +
                ", updatedAt=" + updatedAt +
                ", isComMsg=" + isComMsg +
                '}';
    }
}
