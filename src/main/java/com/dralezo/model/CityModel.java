package com.dralezo.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表
 */
public class CityModel implements Serializable {

    private String resultcode = "";
    private String resultmsg = "";
    private List<ContentsBean> contents;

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

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public static class ContentsBean implements Serializable {
        private String cnname = "";

        public String getCnname() {
            return cnname;
        }

        public void setCnname(String cnname) {
            this.cnname = cnname;
        }
    }
}
