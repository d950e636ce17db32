package com.dralezo.model;

import java.io.Serializable;

/**
 * 分享结果
 */
public class ShareResultModel implements Serializable {

    private String resultcode = "";
    private String resultmsg = "";
    private ContentsBean contents;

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

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public static class ContentsBean implements Serializable {
        private String shareLink = "";

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }
    }
}
