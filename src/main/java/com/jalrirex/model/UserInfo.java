/*
 * Holds one user's profile as a Serializable bean: identity, contact and verification flags,
 * dates, third-party bindings, a nested Area, a list of UserAddress entries and a list of TvMoney
 * entries. Most String getters route their field through StringTool.getNoNullString, while every
 * setter stores its argument unchanged, so a getter's result may differ from the raw field that
 * toString prints. The TvMoney entries live in mymoney, and each getMymoneyMap call copies them
 * into mymoneyMap keyed by each entry's fc_id. toString prints most fields, leaves out area and
 * point, and replaces pwd with a fixed mask.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息
 * 
 */
public class UserInfo implements Serializable{
    /**
     * Area implements Serializable, so it is serialized together with its UserInfo.
     */
    private Area area;
    private String imageCode;
    
    private String fuAddress;
    
    public Area getArea() {
        return area;
    }
    public void setArea(Area area) {
        this.area = area;
    }
    public String getImageCode() {
        return StringTool.getNoNullString(imageCode);
    }
    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
    /**
     * Returns the live list, not a copy, so anything a caller adds to it is picked up by the next
     * getMymoneyMap call.
     */
    public List<TvMoney> getMymoney() {
        return mymoney;
    }
    /**
     * Only replaces the list reference: mymoneyMap keeps the keys it already holds, and the next
     * getMymoneyMap call adds the new entries without dropping old ones. Passing null makes a
     * later getMymoneyMap call throw NullPointerException at mymoney.size().
     */
    public void setMymoney(List<TvMoney> mymoney) {
        this.mymoney = mymoney;
    }
    
    /**
     * 地区结构
     * 
     */
    public static class Area implements Serializable{
        /**
         * Area keeps every value as a String, including area_id and city_id, and each of its
         * getters passes the field through StringTool.getNoNullString.
         */
        private String city_name;
        
        private String address;
        private String area_id;
        private String city_id;
        
        public String getCity_name() {
            return StringTool.getNoNullString(city_name);
        }
        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }
        public String getAddress() {
            return StringTool.getNoNullString(address);
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public String getArea_id() {
            return StringTool.getNoNullString(area_id);
        }
        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }
        public String getCity_id() {
            return StringTool.getNoNullString(city_id);
        }
        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }
        
    }
    
    private String gender;
    private String birthday;
    private boolean is_thirdpart=false;
    /**
     * Starts null, unlike mymoney and address, so getThirdpart returns null until setThirdpart is
     * called.
     */
    private List<ThirdPart> thirdpart;
    private String userid;
    
    private String openid;
    private String username;
    
    /**
     * Boxed Integer that stays null until set; its getter returns it unchanged, so unboxing an
     * unset value into an int throws NullPointerException.
     */
    private Integer username_change_times;
    
    private String nickname;
    private String realname;
    /**
     * regdate and lastdate are primitive longs that read 0 until set, so 0 cannot be told apart
     * from a value never received.
     */
    private long regdate;
    private long lastdate;
    private String lastip;
    private String email;
    private boolean email_checked=false;
    private String mobile;
    private boolean mobile_checked=false;
    private String stats;
    private String avatar;
    private String auth;
    private String is_fake;

    /**
     * Index over mymoney keyed by TvMoney.fc_id; getMymoneyMap fills it, and setMymoney leaves it
     * as it is.
     */
    private Map<String, TvMoney> mymoneyMap = new HashMap<>();
    /**
     * Starts as an empty list, so on a new object getMymoneyMap's loop runs zero times and returns
     * an empty map.
     */
    private List<TvMoney> mymoney = new ArrayList<>();
    
    /**
     * Sets only userid and username; the lists and the map start empty and the booleans start
     * false, as declared on the fields.
     */
    public UserInfo(String userid, String username) {
        super();
        this.userid = userid;
        this.username = username;
    }
    
    public UserInfo() {
    }
    
    public String getUserid() {
        return StringTool.getNoNullString(userid);
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getUsername() {
        return StringTool.getNoNullString(username);
    }
    
    public Integer getUsername_change_times() {
        return username_change_times;
    }
    public void setUsername_change_times(Integer username_change_times) {
        this.username_change_times = username_change_times;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getNickname() {
        return StringTool.getNoNullString(nickname);
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getRealname() {
        return StringTool.getNoNullString(realname);
    }
    public void setRealname(String realname) {
        this.realname = realname;
    }
    public long getRegdate() {
        return regdate;
    }
    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }
    public long getLastdate() {
        return lastdate;
    }
    public void setLastdate(long lastdate) {
        this.lastdate = lastdate;
    }
    public String getLastip() {
        return StringTool.getNoNullString(lastip);
    }
    public void setLastip(String lastip) {
        this.lastip = lastip;
    }
    public String getEmail() {
        return StringTool.getNoNullString(email);
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public boolean isEmail_checked() {
        return email_checked;
    }
    public void setEmail_checked(boolean email_checked) {
        this.email_checked = email_checked;
    }
    public String getMobile() {
        return StringTool.getNoNullString(mobile);
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public boolean isMobile_checked() {
        return mobile_checked;
    }
    public void setMobile_checked(boolean mobile_checked) {
        this.mobile_checked = mobile_checked;
    }
    public String getStats() {
        return StringTool.getNoNullString(stats);
    }
    public void setStats(String stats) {
        this.stats = stats;
    }
    public String getAvatar() {
        return StringTool.getNoNullString(avatar);
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getAuth() {
        return StringTool.getNoNullString(auth);
    }
    public void setAuth(String auth) {
        this.auth = auth;
    }
    /**
     * Walks mymoney by index and puts each entry under its fc_id, so among entries sharing an
     * fc_id the later one wins: a list [A with fc_id x, B with fc_id x] leaves only B under x. The
     * map is updated in place and returned without a copy, and keys from earlier calls stay even
     * after their entries leave mymoney.
     */
    public Map<String, TvMoney> getMymoneyMap() {
        for (int i = 0; i < mymoney.size(); i++) {
            mymoneyMap.put(mymoney.get(i).fc_id, mymoney.get(i));
        }
        return mymoneyMap;
    }
    public void setMymoneyMap(Map<String, TvMoney> mymoneyMap) {
        for (int i = 0; i < mymoney.size(); i++) {
            mymoneyMap.put(mymoney.get(i).fc_id, mymoney.get(i));
        }
        this.mymoneyMap = mymoneyMap;
    }
    /**
     * Public as well as reachable through getAddress and setAddress, so code can replace it
     * directly; it starts as an empty list and has nothing to do with Area.address, which is a
     * single String.
     */
    public List<UserAddress> address = new ArrayList<UserAddress>();
    public List<UserAddress> getAddress() {
        return address;
    }
    public void setAddress(List<UserAddress> address) {
        this.address = address;
    }
    /**密碼**/
    private String pwd;
    public String getPwd() {
        return StringTool.getNoNullString(pwd);
    }
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
    public String getBirthday() {
        return StringTool.getNoNullString(birthday);
    }
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getGender() {
        return StringTool.getNoNullString(gender);
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public boolean is_thirdpart() {
        return is_thirdpart;
    }
    public void setIs_thirdpart(boolean is_thirdpart) {
        this.is_thirdpart = is_thirdpart;
    }
    public List<ThirdPart> getThirdpart() {
        return thirdpart;
    }
    public void setThirdpart(List<ThirdPart> thirdpart) {
        this.thirdpart = thirdpart;
    }
    
    public String getIs_fake() {
        return StringTool.getNoNullString(is_fake);
    }
    public void setIs_fake(String is_fake) {
        this.is_fake = is_fake;
    }
    
    public String getOpenid() {
        return StringTool.getNoNullString(openid);
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
    
    private boolean editable=false;
    
    /**
     * 默认不展示编辑按钮
     * @return
     */
    public boolean isEditable() {
        return editable;
    }
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    
    /**
     * Plain int that reads 0 until set; toString leaves it out, as it does area.
     */
    private int point;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
    
    public String getFuAddress() {
        return StringTool.getNoNullString(fuAddress);
    }
    public void setFuAddress(String fuAddress) {
        this.fuAddress = fuAddress;
    }
    
    @Override
    public String toString() {
        // Concatenates the raw fields, not getter results, so an unset String prints as null here;
        // pwd always prints as '***' whatever its value, and mymoneyMap shows only what the last
        // getMymoneyMap call left in it.
        return "UserInfo{" +
                "address=" + address +
                ", gender='" + gender + '\'' +
                ", birthday='" + birthday + '\'' +
                ", is_thirdpart=" + is_thirdpart +
                ", thirdpart=" + thirdpart +
                ", userid='" + userid + '\'' +
                ", openid='" + openid + '\'' +
                ", username='" + username + '\'' +
                ", username_change_times='" + username_change_times + '\'' +
                ", nickname='" + nickname + '\'' +
                ", realname='" + realname + '\'' +
                ", regdate=" + regdate +
                ", lastdate=" + lastdate +
                ", lastip='" + lastip + '\'' +
                ", email='" + email + '\'' +
                ", email_checked=" + email_checked +
                ", mobile='" + mobile + '\'' +
                ", mobile_checked=" + mobile_checked +
                ", stats='" + stats + '\'' +
                ", avatar='" + avatar + '\'' +
                ", auth='" + auth + '\'' +
                ", is_fake='" + is_fake + '\'' +
                ", mymoneyMap=" + mymoneyMap +
                ", mymoney=" + mymoney +
                ", imageCode='" + imageCode + '\'' +
                ", pwd='***'" +
                ", editable=" + editable +
                ", fuAddress='" + fuAddress + '\'' +
                '}';
    }
}
