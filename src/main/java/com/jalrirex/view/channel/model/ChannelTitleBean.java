package com.jalrirex.view.channel.model;

import com.jalrirex.model.BaseBean;

/**
 * The title row of one channel group in the live channel list: its title, column name, column id and
 * image.
 */
public class ChannelTitleBean extends BaseBean {

    private String channelTitle;
    private String channelCatName;
    private String channelCatId;
    private String channelImg;

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelCatName() {
        return channelCatName;
    }

    public void setChannelCatName(String channelCatName) {
        this.channelCatName = channelCatName;
    }

    public String getChannelCatId() {
        return channelCatId;
    }

    public void setChannelCatId(String channelCatId) {
        this.channelCatId = channelCatId;
    }

    public String getChannelImg() {
        return channelImg;
    }

    public void setChannelImg(String channelImg) {
        this.channelImg = channelImg;
    }
}
