/*
 * Holds one news category as decoded from a server response, with nested second-level categories
 * in AppChildCat, list payloads and live-room fields. String getters route each stored value
 * through StringTool.getNoNullString. List getters and public fields hand back exactly what was
 * stored, so a field read directly can still be null. setChild is the only code that keeps
 * hasChild in step with child. Equality and hashing rest on catname alone, so catid, type and
 * every other field are ignored when instances are compared or hashed.
 */
package com.jalrirex.model;

import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻类别封装类
 * 
 */
public class CategoryStruct implements Serializable {
    private String app_icon;// 用户中心的栏目标题小图标

    public String catid;/* {"arrparentid":"0","type":"1","image":"",
                        "catname":"直播","child":"0","description":"","detImg":"", "weiboUrl":'',"lists"*/
    public String arrparentid;
    public String type;
    public String image = "";
    public String catname;
    private String slide_catid;
    /**
     * Private and written only by setChild, which also updates hasChild; anything that fills
     * fields directly would set child without touching hasChild.
     */
    private String child;
    /**
     * Derived flag: true only when setChild received exactly "1", while "0", null or "01" all give
     * false; assigning this public field directly leaves child unchanged.
     */
    public boolean hasChild = false;
    public String description;
    public String detImg = "";
    public String weiboUrl;
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Starts as "0", the same string as UN_TYPE_NORMAL, so a category whose unType is never set
     * reads as that constant.
     */
    public String unType = "0";
    public static final String DET_IMG = "det_img";
    public static final String WEIBO_URL = "weibourl";
    public static final String LIVE_TIME_STR = "live_time_str";
    public static final String UN_TYPE_NORMAL = "0";
    public static final String UN_TYPE_TOUTIAO = "1";
    public static final String UN_TYPE_HOST = "2";
    /**
     * getLists returns this reference itself, so a caller that modifies the returned list modifies
     * this object's list; it is null until set.
     */
    public ArrayList<ContentStruct> lists;
    /**
     * Declared as List, but setItv_setting only accepts an ArrayList, so other List
     * implementations can be stored only by assigning the field.
     */
    public List<ActionMenuStruct> itv_setting;
    public String full_path = "";//新的频道列表顶部焦点图显示  获取新栏目列表并展示到引导页
    public List<ItvOther> itv_other;/*newschoice_v4 接口新增字段
                                    type 50-50百姓说调查 lists_cat有值
                                    type 100-小视频*/
    public String follower_count;//直播间热度
    public String views;    //直播页面 观看人数
    public boolean isfollow;//fm直播页面 是否关注
    /**
     * Leaves every field at its initializer: image, detImg and full_path at "", unType at "0",
     * hasChild false, and the rest null.
     */
    public CategoryStruct() {
    }

    /**
     * Sets only catid and catname, and equality uses only catname, so the result equals any other
     * instance with the same catname whatever its catid.
     */
    public CategoryStruct(String catId, String catName) {
        this.catid = catId;
        this.catname = catName;
    }

    public List<AppChildCat> getApp_child_cat() {
        return app_child_cat;
    }

    public void setApp_child_cat(List<AppChildCat> app_child_cat) {
        this.app_child_cat = app_child_cat;
    }

    public List<AppChildCat> app_child_cat;//APP二级栏目数据

    /**
     * Inner (non-static) class: each instance holds a hidden reference to the enclosing
     * CategoryStruct and must be created as outer.new AppChildCat(). Serializing it also
     * serializes that enclosing object.
     */
    public class AppChildCat implements Serializable{

        /**
         * catid : 47
         * catname : 网络电视视频
         */

        private String catid;
        private String catname;

        public String getCatid() {
            return StringTool.getNoNullString(catid);
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public String getCatname() {
            return StringTool.getNoNullString(catname);
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        @Override
        public String toString() {
            // Prints the raw fields, so an unset value shows as "null" here even though the
            // getters route through StringTool.getNoNullString.
            return "AppChildCat{" +
                    "catid='" + catid + '\'' +
                    ", catname='" + catname + '\'' +
                    '}';
        }
    }

    public String getFollower_count() {
        return StringTool.getNoNullString(follower_count);
    }

    public void setFollower_count(String follower_count) {
        this.follower_count = follower_count;
    }

    public String getViews() {
        return StringTool.getNoNullString(views);
    }

    public void setViews(String views) {
        this.views = views;
    }

    public boolean isfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public List<ItvOther> getItv_other() {
        return itv_other;
    }

    public void setItv_other(List<ItvOther> itv_other) {
        this.itv_other = itv_other;
    }

    public String getCatid() {
        return StringTool.getNoNullString(catid);
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getArrparentid() {
        return StringTool.getNoNullString(arrparentid);
    }

    public void setArrparentid(String arrparentid) {
        this.arrparentid = arrparentid;
    }

    public String getType() {
        return StringTool.getNoNullString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return StringTool.getNoNullString(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCatname() {
        return StringTool.getNoNullString(catname);
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getChild() {
        return StringTool.getNoNullString(child);
    }

    public void setChild(String child) {
        this.child = child;
        // Recomputed on every call, so hasChild reflects the latest value passed here;
        // "1".equals(child) gives false rather than a NullPointerException when child is null.
        this.hasChild = "1".equals(child);
    }

    public String getDescription() {
        return StringTool.getNoNullString(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetImg() {
        return StringTool.getNoNullString(detImg);
    }

    public void setDetImg(String detImg) {
        this.detImg = detImg;
    }

    public String getWeiboUrl() {
        return StringTool.getNoNullString(weiboUrl);
    }

    public void setWeiboUrl(String weiboUrl) {
        this.weiboUrl = weiboUrl;
    }

    public String getUnType() {
        return StringTool.getNoNullString(unType);
    }

    public void setUnType(String unType) {
        this.unType = unType;
    }

    public ArrayList<ContentStruct> getLists() {
        return lists;
    }

    public void setLists(ArrayList<ContentStruct> lists) {
        this.lists = lists;
    }

    public List<ActionMenuStruct> getItv_setting() {
        return itv_setting;
    }

    public void setItv_setting(ArrayList<ActionMenuStruct> itv_setting) {
        this.itv_setting = itv_setting;
    }

    public String getFull_path() {
        return StringTool.getNoNullString(full_path);
    }

    public void setFull_path(String full_path) {
        this.full_path = full_path;
    }

    public String getApp_icon() {
        return StringTool.getNoNullString(app_icon);
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getSlide_catid() {
        return StringTool.getNoNullString(slide_catid);
    }

    public void setSlide_catid(String slide_catid) {
        this.slide_catid = slide_catid;
    }

    @Override
    public String toString() {
        // Omits url, follower_count, views, isfollow and app_child_cat, so those fields never
        // appear in this method's output.
        return "CategoryStruct{" +
                "app_icon='" + app_icon + '\'' +
                ", catid='" + catid + '\'' +
                ", arrparentid='" + arrparentid + '\'' +
                ", type='" + type + '\'' +
                ", image='" + image + '\'' +
                ", catname='" + catname + '\'' +
                ", slide_catid='" + slide_catid + '\'' +
                ", hasChild=" + hasChild +
                ", child='" + child + '\'' +
                ", description='" + description + '\'' +
                ", detImg='" + detImg + '\'' +
                ", weiboUrl='" + weiboUrl + '\'' +
                ", unType='" + unType + '\'' +
                ", lists=" + lists +
                ", itv_setting=" + itv_setting +
                ", full_path='" + full_path + '\'' +
                ", itv_other=" + itv_other +
                '}';
    }

    @Override
    public boolean equals(Object other) {
        boolean sameSame = false;
        // The same reference counts as equal even when catname is null, which keeps equals
        // reflexive in that case.
        if (this == other) {
            sameSame = true;
        } else if (other != null && other.getClass() == getClass()) {
            CategoryStruct category = (CategoryStruct) other;
            // Names are compared only when ObjTool.isNotNull accepts both; otherwise the result
            // stays false, so two distinct instances without a name never compare equal.
            if (ObjTool.isNotNull(category) && ObjTool.isNotNull(category.getCatname()) && ObjTool.isNotNull(this.catname)) {
                // Because of the exact-class check above, a subclass instance never equals a
                // CategoryStruct even with the same catname. Example: two instances named "直播"
                // with catid "1" and "2" are equal.
                sameSame = this.catname.equals(category.getCatname());
            }
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal objects share a hash, and a null catname
        // hashes to 0. Changing catname while the object is in a HashSet or is a HashMap key
        // leaves it in the wrong bucket.
        return catname == null ? 0 : catname.hashCode();
    }
}
