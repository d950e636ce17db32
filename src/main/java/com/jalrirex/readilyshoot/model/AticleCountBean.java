/*
 * Holds an id, a name and a count num behind plain accessors, and is Serializable so it can travel
 * as a serialized value. toString prints all three fields.
 */
package com.jalrirex.readilyshoot.model;

import java.io.Serializable;

/**
 * 新闻数量
 */
public class AticleCountBean implements Serializable
{
    private String id;
    private String name;
    /**
     * Boxed, so an unset count is null rather than 0.
     */
    private Integer num;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getNum()
    {
        return num;
    }

    public void setNum(Integer num)
    {
        this.num = num;
    }

    @Override
    public String toString()
    {
        return "AticleCountBean{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", num=" + num + '}';
    }
}
