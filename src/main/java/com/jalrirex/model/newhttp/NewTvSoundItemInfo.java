/*
 * Pairs a sound_now string with a list of TvSound entries; getSound_now routes through
 * StringTool.getNoNullString and getSound_data returns the stored list reference as is.
 */
package com.jalrirex.model.newhttp;

import com.jalrirex.model.TvSound;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class NewTvSoundItemInfo implements Serializable{
    /**
     * Public, so direct reads bypass the StringTool.getNoNullString call in the getter.
     */
    public String sound_now;
    public List<TvSound> sound_data;

    public String getSound_now() {
        return StringTool.getNoNullString(sound_now);
    }

    public void setSound_now(String sound_now) {
        this.sound_now = sound_now;
    }

    public List<TvSound> getSound_data() {
        return sound_data;
    }

    public void setSound_data(List<TvSound> sound_data) {
        this.sound_data = sound_data;
    }

    @Override
    public String toString() {
        return "NewTvSoundItemInfo{" +
                "sound_now='" + sound_now + '\'' +
                ", sound_data=" + sound_data +
                '}';
    }
}
