package com.jalrirex.culture.model;

/** The district an organisation lies in: id, name, level (3 a district, 4 a street under it), parent id and parent. */
public class DistrictBean extends com.jalrirex.model.BaseBean {

    private int id;
    private String name;
    private int level;
    private int parentId;
    private DistrictBean parent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public DistrictBean getParent() {
        return parent;
    }

    public void setParent(DistrictBean parent) {
        this.parent = parent;
    }

}
