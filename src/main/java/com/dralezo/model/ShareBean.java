package com.dralezo.model;

import java.io.Serializable;

/**
 * Holds five strings describing an item to share: its id, headline, image path, digest and link.
 * It only stores them through getters and setters, and it is Serializable so it can be handed
 * between components unchanged.
 */
public class ShareBean implements Serializable{
    private String entityId;
    private String headline;
    private String imagePath;
    private String digest;
    private String shareLink;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }
}
