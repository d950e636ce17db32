/*
 * Holds the new-message count, newnum, that the getnew count requests return inside SingleResult.
 */
package com.jalrirex.msgCenter.msgs.model.bean;

import com.jalrirex.model.BaseBean;

public class MsgCountBean extends BaseBean {

    private int newnum;

    public int getNewnum() {
        return newnum;
    }

    public void setNewnum(int newnum) {
        this.newnum = newnum;
    }
}
