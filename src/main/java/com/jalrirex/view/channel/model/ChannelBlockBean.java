package com.jalrirex.view.channel.model;

import com.jalrirex.model.BaseBean;

/**
 * The blank row that fills the rest of the channel list under the last group: its height in px.
 */
public class ChannelBlockBean extends BaseBean {

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
