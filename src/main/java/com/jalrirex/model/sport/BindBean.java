/*
 * Serializable holder that pairs the string mstr with a boolean result. The two-argument
 * constructor sets both at once, while the empty constructor leaves mstr null and result false
 * until the setters run.
 */
package com.jalrirex.model.sport;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class BindBean implements Serializable{
    private String mstr;
    private boolean result;

    public BindBean() {
    }

    public BindBean(String mstr, boolean result) {
        this.mstr = mstr;
        this.result = result;
    }

    /**
     * The value is passed through StringTool.getNoNullString, whereas toString reads the raw
     * field, so the two can differ when mstr was never set.
     */
    public String getMstr() {
        return StringTool.getNoNullString(mstr);
    }

    public void setMstr(String mstr) {
        this.mstr = mstr;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BindBean{" +
                "mstr='" + mstr + '\'' +
                ", result=" + result +
                '}';
    }
}
