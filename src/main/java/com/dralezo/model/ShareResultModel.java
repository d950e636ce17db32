/*
 * Response wrapping one ContentsBean whose only field is the share link, alongside the shared
 * result fields.
 */
package com.dralezo.model;

import java.io.Serializable;

/**
 * 分享结果
 */
public class ShareResultModel extends SuccessModel {

    /**
     * Null until set; the link inside starts as an empty string.
     */
    private ContentsBean contents;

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
