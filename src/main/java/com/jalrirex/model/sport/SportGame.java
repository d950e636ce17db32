/*
 * Serializable record of one game entry: ids, name, several int type codes, open and close values,
 * a description, create and update values, and an area. Each String getter passes its field
 * through StringTool.getNoNullString. Each int getter returns the stored value, which is 0 until
 * set. No method checks or relates fields to one another; the class only carries values set from
 * outside.
 */
package com.jalrirex.model.sport;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class SportGame implements Serializable {

    /**
     * Numeric id kept alongside the String gameid; nothing in this class links or checks the two.
     */
    private int id;
    private String gameid;
    private String name;
    /**
     * type, gtype, sourceType and tag are stored as raw ints; no constants or range checks exist
     * here, so any int is accepted.
     */
    private int type;
    private int gtype;
    private int sourceType;
    private int tag;
    /**
     * opendate and closedate are ints with no ordering check, so a closedate below opendate is
     * stored unchanged.
     */
    private int opendate;
    private int closedate;
    private String description;
    /**
     * createdAt and updatedAt are plain ints that setters overwrite directly; nothing here updates
     * them automatically.
     */
    private int createdAt;
    private int updatedAt;
    private String area;

    /**
     * Like every String getter in this class, this goes through StringTool.getNoNullString, unlike
     * the int getters.
     */
    public String getArea() {
        return StringTool.getNoNullString(area);
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getClosedate() {
        return closedate;
    }

    public void setClosedate(int closedate) {
        this.closedate = closedate;
    }

    public String getDescription() {
        return StringTool.getNoNullString(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGameid() {
        return StringTool.getNoNullString(gameid);
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public int getGtype() {
        return gtype;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return StringTool.getNoNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOpendate() {
        return opendate;
    }

    public void setOpendate(int opendate) {
        this.opendate = opendate;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Reads raw fields rather than getters, so unset Strings print as null. area comes first
        // even though it is declared last.
        return "SportGame{" +
                "area='" + area + '\'' +
                ", id=" + id +
                ", gameid='" + gameid + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", gtype=" + gtype +
                ", sourceType=" + sourceType +
                ", tag=" + tag +
                ", opendate=" + opendate +
                ", closedate=" + closedate +
                ", description='" + description + '\'' +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
