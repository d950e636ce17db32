/*
 * Groups a status flag and a message with two NewTvSoundItemInfo parts, sound_enter and
 * sound_result, and an id string. The String getters pass their stored values through
 * StringTool.getNoNullString, while the object getters return what was set, which is null until
 * then.
 */
package com.jalrirex.model.newhttp;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class NewTvSoundInfo implements Serializable{
    /**
     * These fields are public, so code that reads them directly skips the
     * StringTool.getNoNullString step that getMsg and getSoundEnterNowId apply.
     */
    public int flag;
    public String msg;
    public String soundEnterNowId;
    public NewTvSoundItemInfo sound_enter;
    public NewTvSoundItemInfo sound_result;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return StringTool.getNoNullString(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSoundEnterNowId() {
        return StringTool.getNoNullString(soundEnterNowId);
    }

    public void setSoundEnterNowId(String soundEnterNowId) {
        this.soundEnterNowId = soundEnterNowId;
    }

    public NewTvSoundItemInfo getSound_enter() {
        return sound_enter;
    }

    public void setSound_enter(NewTvSoundItemInfo sound_enter) {
        this.sound_enter = sound_enter;
    }

    public NewTvSoundItemInfo getSound_result() {
        return sound_result;
    }

    public void setSound_result(NewTvSoundItemInfo sound_result) {
        this.sound_result = sound_result;
    }

    /**
     * Prints the raw fields, not the getter results, so a null msg shows as the text null.
     */
    @Override
    public String toString() {
        return "NewTvSoundInfo{" +
                "flag=" + flag +
                ", msg='" + msg + '\'' +
                ", soundEnterNowId='" + soundEnterNowId + '\'' +
                ", sound_enter=" + sound_enter +
                ", sound_result=" + sound_result +
                '}';
    }
}
