/*
 * Carries one service entry of a public account; getOfficialServices delivers these as a
 * ListResult. Fields are snake_case, with getters, setters and a partial toString.
 */
package com.jalrirex.official.model;

import com.jalrirex.model.BaseBean;
import com.jalrirex.model.JumpModel;

/**
 * 公众号服务实体类
 */

public class OfficialServiceBean extends BaseBean{

    /**
     * 服务ID
     */
    private String id;
    private String name;  //服务名称
    private String official_account_id; //公众号id
    private String application_type_id; //应用类型
    private String icon;        //服务图标
    /**
     * is_home_display and status are strings rather than booleans, so a check has to compare
     * against their text value.
     */
    private String is_home_display; //是否显示在首页

    private String status;   //状态
    /**
     * order is text, so sorting it as a string puts "10" before "2" unless the values are parsed
     * first.
     */
    private String order;      //排序
    private JumpModel jump;       //跳转实体类



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfficial_account_id() {
        return official_account_id;
    }

    public void setOfficial_account_id(String official_account_id) {
        this.official_account_id = official_account_id;
    }

    public String getApplication_type_id() {
        return application_type_id;
    }

    public void setApplication_type_id(String application_type_id) {
        this.application_type_id = application_type_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIs_home_display() {
        return is_home_display;
    }

    public void setIs_home_display(String is_home_display) {
        this.is_home_display = is_home_display;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public JumpModel getJump() {
        return jump;
    }

    public void setJump(JumpModel jump) {
        this.jump = jump;
    }

    @Override
    public String toString() {
        // Prints id, name, official_account_id, application_type_id, icon, status, order and jump;
        // is_home_display and anything inherited from BaseBean are not printed.
        return "OfficialServiceBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", official_account_id='" + official_account_id + '\'' +
                ", application_type_id='" + application_type_id + '\'' +
                ", icon='" + icon + '\'' +
                ", status='" + status + '\'' +
                ", order='" + order + '\'' +
                ", jump=" + jump +
                '}';
    }
}
