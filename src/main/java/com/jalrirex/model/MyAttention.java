package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

public class MyAttention implements Serializable {

    /**
     * These fields are package-private, so any class in com.jalrirex.model can write them without the
     * setters. No serialVersionUID is declared.
     */
    Pagebar pagebar;
    List<CategoryStruct> lists;

    public List<CategoryStruct> getLists() {
        return lists;
    }

    public void setLists(List<CategoryStruct> lists) {
        this.lists = lists;
    }

    public Pagebar getPagebar() {
        return pagebar;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }

    @Override
    public String toString() {
        return "MyAttention{" +
                "lists=" + lists +
                ", pagebar=" + pagebar +
                '}';
    }
}
