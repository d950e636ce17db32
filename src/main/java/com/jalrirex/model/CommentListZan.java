/*
 * Serializable wrapper for a single zan_num string. The getter passes it through
 * StringTool.getNoNullString, while toString prints the raw field.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class CommentListZan implements Serializable {

    private String zan_num;

    public String getZan_num() {
        return StringTool.getNoNullString(zan_num);
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    @Override
    public String toString() {
        return "CommentListZan{" +
                "zan_num=" + zan_num +
                '}';
    }
}
