/*
 * Serializable settings holder with a channel id, a ranking-list number and a banner string. The
 * two ints default to 0 when unset. Only the banner getter filters its value through
 * StringTool.getNoNullString.
 */
package com.jalrirex.model.sport;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class SportAdBean implements Serializable {

    private int cd_channel_id;
    /**
     * Plain int with no range check; any value a setter receives is kept as is.
     */
    private int cd_rank_list_number;
    private String cd_sport_banner;

    public int getCd_channel_id() {
        return cd_channel_id;
    }

    public void setCd_channel_id(int cd_channel_id) {
        this.cd_channel_id = cd_channel_id;
    }

    public int getCd_rank_list_number() {
        return cd_rank_list_number;
    }

    public void setCd_rank_list_number(int cd_rank_list_number) {
        this.cd_rank_list_number = cd_rank_list_number;
    }

    /**
     * Passes the stored banner through StringTool.getNoNullString, while toString shows the raw
     * field, so an unset banner is printed as null there.
     */
    public String getCd_sport_banner() {
        return StringTool.getNoNullString(cd_sport_banner);
    }

    public void setCd_sport_banner(String cd_sport_banner) {
        this.cd_sport_banner = cd_sport_banner;
    }

    @Override
    public String toString() {
        return "SportAdBean{" +
                "cd_channel_id=" + cd_channel_id +
                ", cd_rank_list_number=" + cd_rank_list_number +
                ", cd_sport_banner='" + cd_sport_banner + '\'' +
                '}';
    }
}
