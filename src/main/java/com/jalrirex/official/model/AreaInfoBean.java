/*
 * Holds one area menu entry; the getAreaInfo requests deliver these as a ListResult. Fields are
 * snake_case, with plain getters and setters and a toString that prints every field.
 */
package com.jalrirex.official.model;

import com.jalrirex.model.JumpModel;
import com.jalrirex.model.TypeDataEntity;

/**
 * 区域实体类
 */

public class AreaInfoBean  {

    private String menu_id;//菜单id
    private String name;//名称
    private String block_id;
    /**
     * os and version are declared as Object, so they hold whatever value is set, and a caller must
     * check the runtime type before casting what getOs or getVersion returns.
     */
    private Object os;
    private Object version;
    private String type_id;//类型
    private String pid; //父级id
    private String icon;//图标
    private String icon_selected; //选中图标
    private String background;//背景图
    private String landing_screen_background;
    /**
     * sort is kept as text. Comparing two entries as strings would put "10" before "9", so numeric
     * ordering needs a parse first.
     */
    private String sort;//排序
    private String area_code;//地区编码
    /**
     * type_data and jump are nested objects, and like every reference field here they stay null
     * until set.
     */
    private TypeDataEntity type_data; //菜单类型数据
    private JumpModel jump;//跳转

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    public Object getOs() {
        return os;
    }

    public void setOs(Object os) {
        this.os = os;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_selected() {
        return icon_selected;
    }

    public void setIcon_selected(String icon_selected) {
        this.icon_selected = icon_selected;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getLanding_screen_background() {
        return landing_screen_background;
    }

    public void setLanding_screen_background(String landing_screen_background) {
        this.landing_screen_background = landing_screen_background;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public TypeDataEntity getType_data() {
        return type_data;
    }

    public void setType_data(TypeDataEntity type_data) {
        this.type_data = type_data;
    }

    public JumpModel getJump() {
        return jump;
    }

    public void setJump(JumpModel jump) {
        this.jump = jump;
    }

    /**
     * String fields are printed in quotes, while os, version, type_data and jump go through their
     * own toString, so an unset one appears as null.
     */
    @Override
    public String toString() {
        return "AreaInfoBean{" +
                "menu_id='" + menu_id + '\'' +
                ", name='" + name + '\'' +
                ", block_id='" + block_id + '\'' +
                ", os=" + os +
                ", version=" + version +
                ", type_id='" + type_id + '\'' +
                ", pid='" + pid + '\'' +
                ", icon='" + icon + '\'' +
                ", icon_selected='" + icon_selected + '\'' +
                ", background='" + background + '\'' +
                ", landing_screen_background='" + landing_screen_background + '\'' +
                ", sort='" + sort + '\'' +
                ", area_code='" + area_code + '\'' +
                ", type_data=" + type_data +
                ", jump=" + jump +
                '}';
    }
}
