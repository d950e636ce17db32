package com.jalrirex.msgCenter.msgs.model.bean;

import com.jalrirex.model.Pagebar;

import java.io.Serializable;
import java.util.List;

/** One page of notices (or the one notice asked for by id) and its paging bar. */
public class MsgListData implements Serializable {

    private List<MsgBean> data;
    private Pagebar pagebar;

    public List<MsgBean> getData() {
        return data;
    }

    public void setData(List<MsgBean> data) {
        this.data = data;
    }

    public Pagebar getPagebar() {
        return pagebar;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }
}
