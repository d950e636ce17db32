package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 新闻的频道固定的类
 * rss_id	int(11)	是		频道id
 * name	string	是		频道名称
 * type_data	object	是		频道click后的处理方式
 * isdefault	string	是		是否为默认频道（0为自定义频道，1为推广频道，2为置顶频道）
 * fixed	string	是		是否为推荐频道（0为非推荐频道，1为推荐频道）
 * cate_id	int(11)	是		频道分类
 * orderId	int		否		频道序号
 * selected	int		否		选中状态（0未选中，1已选中）
 * <p>
 * type_data	object	当前为参照此“cate_id”字段
 * id	int	是		id
 * type	string	是		推荐频道的分类
 * title	string	是		标题
 * desc	string	是		描述
 * image	string	是		图片
 * norder	int	是		用于排序
 * fixed	int	是		是否必须展示（1:重要且固定，2:默认展示，3:随机展示）
 * dep_id	int	是		管理员id
 * update_time	int	是		更新时间
 * RELATIONS
 * sort	int(11)	是		栏目权重
 * title	string	是		频道名称
 */
public class ChannelEntity implements Serializable {

    private String rss_id;
    private String name;
    private TypeDataEntity type_data;
    private String isdefault;
    private String fixed;
    private String cate_id;
    /**
     * orderId and selected are boxed Integers and stay null when not given. Unboxing them into an
     * int throws NullPointerException.
     */
    public Integer orderId;
    public Integer selected;
    public String sort;
    /**
     * This fixed value lets stored instances be read back. Changing it makes reading them fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -6465237897027410019L;

    /**
     * Set only through setAuto. Neither constructor touches it, and toString does not print it.
     */
    private boolean auto = false;//是否自动添加频道

    public ChannelEntity() {
    }

    public ChannelEntity(String rss_id, String name, TypeDataEntity type_data, String isdefault, String fixed, String cate_id, Integer orderId, Integer selected) {
        this.rss_id = rss_id;
        this.name = name;
        this.type_data = type_data;
        this.isdefault = isdefault;
        this.fixed = fixed;
        this.cate_id = cate_id;
        this.orderId = orderId;
        this.selected = selected;
    }

    /**
     * Leaves type_data, isdefault, fixed and cate_id null. Their string getters still go through
     * StringTool.getNoNullString, but getType_data returns null.
     */
    public ChannelEntity(String rss_id, String name, Integer orderId, Integer selected) {
        super();
        this.rss_id = rss_id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public String getRss_id() {
        return StringTool.getNoNullString(rss_id);
    }

    public void setRss_id(String rss_id) {
        this.rss_id = rss_id;
    }

    public String getName() {
        return StringTool.getNoNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public TypeDataEntity getType_data() {
        return type_data;
    }

    public void setType_data(TypeDataEntity type_data) {
        this.type_data = type_data;
    }

    public String getIsdefault() {
        return StringTool.getNoNullString(isdefault);
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getFixed() {
        return StringTool.getNoNullString(fixed);
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public String getCate_id() {
        return StringTool.getNoNullString(cate_id);
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public String getSort() {
        return StringTool.getNoNullString(sort);
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Returns the serialVersionUID constant, the same value for every instance.
     */
    public long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Public like orderId, selected and sort, so it can be changed without going through setJump.
     */
    public JumpModel jump;

    public JumpModel getJump() {
        return jump;
    }

    public void setJump(JumpModel jump) {
        this.jump = jump;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    @Override
    public String toString() {
        return "ChannelEntity{" +
                "rss_id='" + rss_id + '\'' +
                ", name='" + name + '\'' +
                ", type_data=" + type_data +
                ", isdefault='" + isdefault + '\'' +
                ", fixed='" + fixed + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", orderId=" + orderId +
                ", selected=" + selected +
                ", sort='" + sort + '\'' +
                ", jump=" + jump +
                '}';
    }
}
