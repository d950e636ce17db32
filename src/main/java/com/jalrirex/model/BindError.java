package com.jalrirex.model;

import java.io.Serializable;

/**
 * The data of a refused binding: act says what the user may do next ("unbind" the account that
 * holds the value, or "forget" its password), title and msg are the dialog's texts.
 */
public class BindError implements Serializable {
    private String act;
    private String title;
    private String msg;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
