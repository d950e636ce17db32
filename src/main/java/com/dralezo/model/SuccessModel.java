/*
 * Base of the response models: a result code and message, both strings starting empty, inherited
 * by each subclass along with Serializable.
 */
package com.dralezo.model;

import java.io.Serializable;

/**
 * 只有结果码的返回；其余车生活返回都带这两项，继承本类
 */
public class SuccessModel implements Serializable {

    private String resultcode = "";
    private String resultmsg = "";

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getResultmsg() {
        return resultmsg;
    }

    public void setResultmsg(String resultmsg) {
        this.resultmsg = resultmsg;
    }
}
