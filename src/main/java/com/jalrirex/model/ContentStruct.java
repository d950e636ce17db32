/*
 * Holds the data for one content item: text fields, thumbnails, playback URLs for each platform,
 * comment and vote flags, and series and playbill lists. Most String getters pass their field
 * through StringTool.getNoNullString, but some return the raw field and may give null. A few
 * methods derive values: the Android URL is URL-decoded on every read, and date strings in seconds
 * become milliseconds before TimeUtil.formatTime formats them. getCurPlayIndex picks the playbill
 * entry that covers the cached server time, and isVideo classifies the item from contenttype,
 * switch_type and switchValue. equals and hashCode use only catid and id, and several accessor
 * pairs with different names read and write the same field.
 */
package com.jalrirex.model;

import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ContentStruct extends BaseBean implements Serializable {
    public static final String IS_BIGIMAGE = "1";//是否大图
    public static final String IS_AWARD = "1";  //点赞 1是点赞 0是未点赞
    /**
     * Sentinel that getCurPlayIndex and getNoPlayBill return when no playbill entry matches. It is
     * negative, so it cannot be mistaken for a list index, and callers should test for it before
     * indexing billcontent.
     */
    public static final int NO_PLAY_BILL = -99;


    /**
     * Java serialization compares this value when it reads a stored object. Keeping it at 1 lets
     * objects written with a different set of fields still be read, and any missing fields keep
     * their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as "" but setCopyfrom may store null. getCopyfrom still normalizes it through
     * StringTool.getNoNullString.
     */
    private String copyfrom = "";
    /**
     * Independent of start_time: each has its own accessors, and nothing here copies one into the
     * other.
     */
    private long begin_time;

    /**
     * Non-static inner class, so each instance keeps a hidden reference to its enclosing
     * ContentStruct. Code must create it through an outer instance, and serializing a Category
     * also serializes that outer object.
     */
    public class Category implements Serializable {
        private int id;//	分类id
        private String name; //	字符串	分类名称
        private String icon; //	字符串	分类图标
        private String color; //	字符串	分类颜色标记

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Prints all four fields. A null name, icon or color appears as the text null inside the
         * quotes.
         */
        @Override
        public String toString() {
            return "Category{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    /**
     * Defaults to false. Its accessors are named isFollowed and setFollowed, which do not match
     * the field name.
     */
    private boolean isFollowed;//type = follow_list 是否关注
    private OfficialAccount officialAccount;
    private String allow_relation;//是否允许相关推荐
    /**
     * 相关推荐
     */
    private List<ContentStruct> relation_lists = null;
    /**
     * 最新的评论列表
     */
    private List<CommentStruct> comment_recent_lists = null;

    /**
     * Leaves id null and catid as "". Until setId is called, hashCode returns its constant and
     * equals matches only the same instance.
     */
    public ContentStruct() {
    }

    /**
     * Sets only the two fields that equals and hashCode compare, so an instance built this way can
     * serve as a key for finding a matching item in a list or set. Every other field keeps its
     * default.
     */
    public ContentStruct(String catID, String conID) {
        id = conID;
        catid = catID;
    }

    public String getAllow_relation() {
        return allow_relation;
    }

    public void setAllow_relation(String allow_relation) {
        this.allow_relation = allow_relation;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public OfficialAccount getOfficialAccount() {
        return officialAccount;
    }

    public void setOfficialAccount(OfficialAccount officialAccount) {
        this.officialAccount = officialAccount;
    }

    private JumpModel jump;

    public JumpModel getJump() {
        return jump;
    }

    public void setJump(JumpModel jump) {
        this.jump = jump;
    }

    private Category category;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    // 是否允许音频评论
    private String allow_audio_comment;

    public String getAllow_audio_comment() {
        return allow_audio_comment;
    }

    public void setAllow_audio_comment(String allow_audio_comment) {
        this.allow_audio_comment = allow_audio_comment;
    }

    /**
     * 栏目id
     */
    private String catid = "";
    /**
     * equals and hashCode read this field directly, not through getId. While it is null, the
     * object equals only itself.
     */
    private String id;
    public String getId() {
        return StringTool.getNoNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    private String live_type;

    public String getLive_type() {
        return StringTool.getNoNullString(live_type);
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getCopyfrom() {
        return StringTool.getNoNullString(copyfrom);
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    private int like_count;

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * Returns the serialVersionUID constant 1. getSerialversionuid further down returns the same
     * value.
     */
    public long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * One of two setTimeout overloads. This one takes a long; the other takes an int that widens
     * into the same field.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 直播回听转码地址
     */
    private String hf_url;

    public String getHf_url() {
        return StringTool.getNoNullString(hf_url);
    }

    public void setHf_url(String hf_url) {
        this.hf_url = hf_url;
    }

    private long start_time;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    private long end_time;

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    private String live_status;

    public String getLive_status() {
        return StringTool.getNoNullString(live_status);
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    private String url;

    public String getUrl() {
        return StringTool.getNoNullString(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCatid() {
        return StringTool.getNoNullString(catid);
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    private String title;

    public String getTitle() {
        return StringTool.getNoNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 关键词
     */
    private String keywords;

    public String getKeywords() {
        return StringTool.getNoNullString(keywords);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * 内容描述
     */
    private String description;

    public String getDescription() {
        return StringTool.getNoNullString(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String android_url;

    /**
     * 内容播放地址URL
     * <p>
     * android版视频url
     */
    public String getAndroid_url() {
        // Stays empty if decoding fails, so the getter returns "" rather than null.
        String tmp = "";
        try {
            // Decodes again on every call, turning percent escapes and plus signs into characters:
            // "a%20b+c" becomes "a b c". A percent sign not followed by two hex digits makes
            // URLDecoder throw IllegalArgumentException, which propagates to the caller.
            tmp = URLDecoder.decode(StringTool.getNoNullString(android_url), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. If it
            // did, tmp would stay empty.
            e.printStackTrace();
        }
        return tmp;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    /**
     * android高清直播地址
     */
    private String android_HDlive_url;

    /**
     * Returns the field as stored and may return null, unlike getAndroid_url, which decodes and
     * never returns null.
     */
    public String getAndroid_HDlive_url() {
        return android_HDlive_url;
    }

    public void setAndroid_HDlive_url(String android_HDlive_url) {
        this.android_HDlive_url = android_HDlive_url;
    }

    /**
     * android流畅直播地址
     */
    private String android_Slive_url;

    public String getAndroid_Slive_url() {
        return android_Slive_url;
    }

    public void setAndroid_Slive_url(String android_Slive_url) {
        this.android_Slive_url = android_Slive_url;
    }

    /**
     * 节目单ID
     */
    private String playbillid;

    public String getPlaybillid() {
        return StringTool.getNoNullString(playbillid);
    }

    public void setPlaybillid(String playbillid) {
        this.playbillid = playbillid;
    }

    /**
     * android高分辨率视频地址
     */
    private String android_url_hf;

    public String getAndroid_url_hf() {
        return StringTool.getNoNullString(android_url_hf);
    }

    public void setAndroid_url_hf(String android_url_hf) {
        this.android_url_hf = android_url_hf;
    }

    /**
     * ios版高分辨率视频地址
     */
    private String ios_url_hf;

    public String getIos_url_hf() {
        return StringTool.getNoNullString(ios_url_hf);
    }

    public void setIos_url_hf(String ios_url_hf) {
        this.ios_url_hf = ios_url_hf;
    }

    /**
     * 手机版缩略图
     */
    private String thumb_mob;

    public String getThumb_mob() {
        return StringTool.getNoNullString(thumb_mob);
    }

    public void setThumb_mob(String thumb_mob) {
        this.thumb_mob = thumb_mob;
    }

    /**
     * 电台名称
     */
    private String tvorfm;

    public String getTvorfm() {
        return StringTool.getNoNullString(tvorfm);
    }

    public void setTvorfm(String tvorfm) {
        this.tvorfm = tvorfm;
    }

    // 当前时间戳
    private long timeout;

    /**
     * Returns whatever either setTimeout overload stored. Nothing in this class updates it by
     * itself.
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * 添加内容时间 可以转时间戳 获取时间
     */
    private String inputtime;

    public String getInputtime() {
        return StringTool.getNoNullString(inputtime);
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    /**
     * 内容播放地址URL(IOS)
     * <p>
     * ios版视频url
     */
    private String ios_url;

    public String getIos_url() {
        return StringTool.getNoNullString(ios_url);
    }

    public void setIos_url(String ios_url) {
        this.ios_url = ios_url;
    }

    /**
     * 直播图片地址
     */
    private String page_url;

    public String getPage_url() {
        return StringTool.getNoNullString(page_url);
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    /**
     * 内容小缩略图
     */
    private String thumb = "";

    public String getThumb() {
        return StringTool.getNoNullString(thumb);
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * 最后播放日期,播放器中使用
     */
    private String playdate;

    public String getPlaydate() {
        return StringTool.getNoNullString(playdate);
    }

    public void setPlaydate(String playdate) {
        this.playdate = playdate;
    }

    /**
     * 内容uv地址 无地址为空字符串
     */
    private String full_path = "";

    public String getFull_path() {
        return StringTool.getNoNullString(full_path);
    }

    public void setFull_path(String full_path) {
        this.full_path = full_path;
    }

    /**
     * 节目单集合 该内容是否包含节目单
     */
    private List<PlayBillItemStruct> billcontent;

    /**
     * Returns the stored list itself, so changes made through it alter what getCurPlayIndex scans.
     */
    public List<PlayBillItemStruct> getBillcontent() {
        return billcontent;
    }

    public void setBillcontent(List<PlayBillItemStruct> billcontent) {
        this.billcontent = billcontent;
    }

    /**
     * The int widens to long, so a negative int stays negative.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public static int getNoPlayBill() {
        return NO_PLAY_BILL;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return 返回当前播放实体的下标 当前无节目单或者无播放项将返回-99
     */
    public int getCurPlayIndex() {

        // Stays NO_PLAY_BILL unless an entry matches. An empty list, a list that ObjTool.isNotNull
        // rejects, and a time outside every entry all yield -99.
        int result = NO_PLAY_BILL;
        // Read once before the loop, so every entry is compared against the same instant. The
        // entries' start and end times must be in the same unit as this value for the comparison
        // to hold.
        long timeStamp = ServerTimeCache.currentServerTime();
        if (ObjTool.isNotNull(billcontent)) {
            // Example: with entries [100,200) and [200,300), time 250 gives index 1, and time 300
            // matches neither and gives -99.
            for (int i = 0; i < billcontent.size(); i++) {
                PlayBillItemStruct pbs = billcontent.get(i);
                // The start bound is inclusive and the end bound strict, so where one item ends as
                // the next begins, that instant matches the next. If items overlap, the first one
                // in list order wins.
                if (pbs.getStart_time() <= timeStamp && timeStamp < pbs.getEnd_time()) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    // 是否显示评论 -1为不显示 0为不能评论 1为可以评论
    private String use_comment_system;

    public String getUse_comment_system() {
        return StringTool.getNoNullString(use_comment_system);
    }

    private String is_cdtv5;

    public String getIs_cdtv5() {
        return StringTool.getNoNullString(is_cdtv5);
    }

    public void setIs_cdtv5(String is_cdtv5) {
        this.is_cdtv5 = is_cdtv5;
    }

    public void setUse_comment_system(String use_comment_system) {
        this.use_comment_system = use_comment_system;
    }

    private String is_bigthumb;

    //大图：1 不是大图：0
    public String getIs_bigthumb() {
        return StringTool.getNoNullString(is_bigthumb);
    }

    public void setIs_bigthumb(String is_bigthumb) {
        this.is_bigthumb = is_bigthumb;
    }

    private long event_time;

    public long getEvent_time() {
        return event_time;
    }

    public void setEvent_time(long event_time) {
        this.event_time = event_time;
    }

    private String is_award;

    public String getIs_award() {
        return StringTool.getNoNullString(is_award);
    }

    public void setIs_award(String is_award) {
        this.is_award = is_award;
    }

    /**
     * 返回找点栏下广告类
     */
    private ContentStruct ad_;

    /**
     * getAd_ and get_Ad_ read the same ad_ field, and setAd_ and set_Ad_ both write it.
     */
    public ContentStruct getAd_() {
        return ad_;
    }

    public void setAd_(ContentStruct ad_) {
        this.ad_ = ad_;
    }

    /**
     * 图片新闻的图片url数组
     */
    private ArrayList<PicStruct> pict1ureurls = null;

    /**
     * getPict1ureurls and getPictureurls return this same list, which is null until one of the
     * setters runs.
     */
    public ArrayList<PicStruct> getPict1ureurls() {
        return pict1ureurls;
    }

    public void setPict1ureurls(ArrayList<PicStruct> pict1ureurls) {
        this.pict1ureurls = pict1ureurls;
    }


    private String adddate;

    public String getAdddate() {
        // Appending "000" multiplies the seconds value by 1000 to give milliseconds for
        // TimeUtil.formatTime, so "12" becomes 12000. No digit check runs first, so text such as
        // "12a" makes Long.parseLong throw NumberFormatException. A value that ObjTool.isNotNull
        // rejects gives "".
        return ObjTool.isNotNull(adddate) ? TimeUtil.formatTime(Long.parseLong(adddate + "000")) : "";
    }


    private Nowcat nowcat;

    public Nowcat getNowcat() {
        return nowcat;
    }

    public void setNowcat(Nowcat nowcat) {
        this.nowcat = nowcat;
    }

    private int islike;

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    private int voteid;
    private VoteInfo vote_info;
    private int liked;

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getVoteid() {
        return voteid;
    }

    public void setVoteid(int voteid) {
        this.voteid = voteid;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    private String contentid;

    public String getContentid() {
        return StringTool.getNoNullString(contentid);
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }


    /**
     * A boxed Integer defaulting to 0. setSeriestotal can store null, and a caller that unboxes it
     * would then throw NullPointerException; relation_num, comment_recent_num and hits behave the
     * same way.
     */
    private Integer seriestotal = 0;

    public Integer getSeriestotal() {
        return seriestotal;
    }

    public void setSeriestotal(Integer seriestotal) {
        this.seriestotal = seriestotal;
    }

    private String series_type;

    public String getSeries_type() {
        return StringTool.getNoNullString(series_type);
    }

    public void setSeries_type(String series_type) {
        this.series_type = series_type;
    }


    private List<SerialStruct> series_list;

    public List<SerialStruct> getSeries_list() {
        return series_list;
    }

    public void setSeries_list(List<SerialStruct> series_list) {
        this.series_list = series_list;
    }

    private String switch_type = "";

    public String getSwitch_type() {
        return StringTool.getNoNullString(switch_type);
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    private String switch_value_android = "";

    public String getSwitch_value_android() {
        return StringTool.getNoNullString(switch_value_android);
    }

    public void setSwitch_value_android(String switch_value_android) {
        this.switch_value_android = switch_value_android;
    }

    private String allow_comment;

    public String getAllow_comment() {
        return StringTool.getNoNullString(allow_comment);
    }

    public void setAllow_comment(String allow_comment) {
        this.allow_comment = allow_comment;
    }

    private long ifinfavorite;

    /**
     * The Long overload further down writes the same field but unboxes its argument, so passing
     * null to it throws NullPointerException.
     */
    public void setIfinfavorite(long ifinfavorite) {
        this.ifinfavorite = ifinfavorite;
    }

    private String formguideid;


    public String getFormguideid() {
        return StringTool.getNoNullString(formguideid);
    }

    public void setFormguideid(String formguideid) {
        this.formguideid = formguideid;
    }

    public boolean isVideo() {
        // Starts true, so an item whose contenttype ObjTool.isNotNull rejects counts as video
        // whatever switch_type holds.
        boolean isVideo = true;

        if (ObjTool.isNotNull(contenttype)) {

            // Checks the raw contenttype field: "2", "3" or "4" marks the item as not video. Any
            // other value, such as "1", leaves it true unless the switch check below clears it.
            if (contenttype.equals("2") || contenttype.equals("3") || contenttype.equals("4")) {
                isVideo = false;
            }

            // Reads the switchValue array that setSwitchValue stores, not the split result of
            // getSwitchValue, and runs only inside the contenttype branch. Example: contenttype
            // "1", switch_type "web" and a stored array give false, while switch_type "vod" or
            // "live" keeps true.
            if (ObjTool.isNotNull(switch_type) && ObjTool.isNotNull(switchValue)) {
                if (!switch_type.equals("vod") && !switch_type.equals("live")) {
                    isVideo = false;
                }
            }

        }

        return isVideo;
    }

    public VoteInfo getVote_info() {
        return vote_info;
    }

    public void setVote_info(VoteInfo vote_info) {
        this.vote_info = vote_info;
    }

    private String video_length_txt;

    public String getVideo_length_txt() {
        return StringTool.getNoNullString(video_length_txt);
    }

    public void setVideo_length_txt(String video_length_txt) {
        this.video_length_txt = video_length_txt;
    }


    private String keywords_str;

    public String getKeywords_str() {
        return StringTool.getNoNullString(keywords_str);
    }

    public void setKeywords_str(String keywords_str) {
        this.keywords_str = keywords_str;
    }

    public String getContent() {
        return StringTool.getNoNullString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;
    private String updatetime;

    public String getUpdateTime() {
        // isNumeric must pass before parsing, so non-digit text yields "" instead of an exception.
        // Length is not limited: "10000000000000000" (17 digits) becomes 20 digits once "000" is
        // appended and exceeds Long.MAX_VALUE, so Long.parseLong throws NumberFormatException.
        return ObjTool.isNotNull(updatetime) && isNumeric(updatetime) ? TimeUtil.formatTime(Long.parseLong(updatetime + "000")) : "";
    }

    public boolean isNumeric(String str) {
        // Character.isDigit accepts any Unicode decimal digit, not only 0-9. A minus sign or space
        // returns false, an empty string returns true because the loop never runs, and null throws
        // NullPointerException at str.length().
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String getUpdateTime(boolean isNative) {

        // With isNative true, returns the raw field, which can be null because it skips
        // getNoNullString. Otherwise it formats like getUpdateTime() but skips the isNumeric
        // check, so a non-digit value throws NumberFormatException.
        return isNative ? updatetime : ObjTool.isNotNull(updatetime) ? TimeUtil.formatTime(Long.parseLong(updatetime + "000")) : "";
    }

    public void setUpdateTime(String updateTime) {
        this.updatetime = updateTime;
    }

    /**
     * Alias of getSwitch_type. setSwitchType likewise writes the same switch_type field as
     * setSwitch_type.
     */
    public String getSwitchType() {
        return StringTool.getNoNullString(switch_type);
    }

    public void setSwitchType(String switch_type) {
        this.switch_type = switch_type;
    }

    public String[] getSwitchValue() {
        // Splits switch_value_android at each ";;" and drops trailing empty pieces: "a;;b" gives
        // {"a","b"}, and "a;;" gives {"a"}. The array is built fresh on each call and ignores the
        // switchValue field. A null stored through setSwitch_value_android makes this throw
        // NullPointerException.
        return switch_value_android.split(";;");
    }

    /**
     * Stores into switchValue, which getSwitchValue never reads. In this class only isVideo reads
     * it.
     */
    public void setSwitchValue(String[] switchValue) {
        this.switchValue = switchValue;
    }

    /**
     * 格式为****;;***的字符串拆分后的值 面向播放器
     */
    private String[] switchValue;

    /**
     * 内容类型（0:文章,1:单视频,2：图片，3:专题，4：视频直播） 使用字符串表示 注意
     */
    private String contenttype;


    public String getContenttype() {
        return StringTool.getNoNullString(contenttype);
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    /**
     * 标清视频播放地址
     */
    private String videourl;

    public String getVideourl() {
        return StringTool.getNoNullString(videourl);
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    /**
     * 低清视频播放地址
     */
    private String videourl_low;

    public String getVideourl_low() {
        return videourl_low;
    }

    public void setVideourl_low(String videourl_low) {
        this.videourl_low = videourl_low;
    }

    /**
     * 高清视频播放地址
     */
    private String videourl_hd;

    public String getVideourl_hd() {
        return videourl_hd;
    }

    public void setVideourl_hd(String videourl_hd) {
        this.videourl_hd = videourl_hd;
    }

    /**
     * 全高清视频播放地址
     */
    private String videourl_fhd;

    public String getVideourl_fhd() {
        return videourl_fhd;
    }

    public void setVideourl_fhd(String videourl_fhd) {
        this.videourl_fhd = videourl_fhd;
    }

    /**
     * 音频播放地址
     */
    private String audiourl;

    public String getAudiourl() {
        return StringTool.getNoNullString(audiourl);
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    private String airVideoUrl;   //视频播放地址

    public String getAirVideoUrl() {
        return StringTool.getNoNullString(airVideoUrl);
    }

    public void setAirVideoUrl(String airVideoUrl) {
        this.airVideoUrl = airVideoUrl;
    }

    private long nowtime;     //当前时间

    public long getNowtime() {
        return nowtime;
    }

    public void setNowtime(long nowtime) {
        this.nowtime = nowtime;
    }

    private String isTopic = "0";  // 是否专题 1是 0不是

    public String getIsTopic() {
        return StringTool.getNoNullString(isTopic);
    }

    public void setIsTopic(String isTopic) {
        this.isTopic = isTopic;
    }

    /**
     * 编辑器点评 正面评价百分比
     */
    private String zheng_per;

    public String getZheng_per() {
        return StringTool.getNoNullString(zheng_per);
    }

    public void setZheng_per(String zheng_per) {
        this.zheng_per = zheng_per;
    }

    /**
     * 编辑器点评 负面评价百分比
     */
    private String fan_per;

    public String getFan_per() {
        return StringTool.getNoNullString(fan_per);
    }

    public void setFan_per(String fan_per) {
        this.fan_per = fan_per;
    }

    public ArrayList<PicStruct> getPictureurls() {
        return pict1ureurls;
    }

    public void setPictureurls(ArrayList<PicStruct> pictureurls) {
        this.pict1ureurls = pictureurls;
    }

    /**
     * 相关内容数量
     */
    private Integer relation_num = 0;

    public Integer getRelation_num() {
        return relation_num;
    }

    /**
     * Returns the unformatted update time, whereas getUpdateTime() formats it. setUpdatetime and
     * setUpdateTime write the same field.
     */
    public String getUpdatetime() {
        return StringTool.getNoNullString(updatetime);
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Returns the list as stored, which is null until setRelation_lists is called. relation_num is
     * a separate count and is not derived from this list's size.
     */
    public List<ContentStruct> getRelation_lists() {
        return relation_lists;
    }

    public void setRelation_lists(List<ContentStruct> relation_lists) {
        this.relation_lists = relation_lists;
    }

    /**
     * 返回最新的评论列表
     */
    public List<CommentStruct> getComment_recent_lists() {
        // Null until set. comment_recent_num is stored separately and is not kept in step with
        // this list.
        return comment_recent_lists;
    }

    public void setComment_recent_lists(List<CommentStruct> comment_recent_lists) {
        this.comment_recent_lists = comment_recent_lists;
    }

    public void setRelation_num(Integer relation_num) {
        this.relation_num = relation_num;
    }

    /**
     * 返回全部的评论数
     */
    private Integer comment_recent_num = 0;


    public Integer getComment_recent_num() {
        return comment_recent_num;
    }

    public void setComment_recent_num(Integer comment_recent_num) {
        this.comment_recent_num = comment_recent_num;
    }

    private Integer hits = 0;

    public Integer getHits() {
        return hits;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Long getIfinfavorite() {
        return ifinfavorite;
    }

    public void setIfinfavorite(Long ifinfavorite) {
        this.ifinfavorite = ifinfavorite;
    }

    /**
     * 经纬度参数
     */
    private Double longitude;

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    private Double latitude;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    private String date;

    public String getDate() {
        return StringTool.getNoNullString(date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String callback;

    public String getCallback() {
        return StringTool.getNoNullString(callback);
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public ContentStruct get_Ad_() {
        return ad_;
    }

    public void set_Ad_(ContentStruct ad_) {
        this.ad_ = ad_;
    }

    private int fromInterest = 0;

    public int getFromInterest() {
        return fromInterest;
    }

    public void setFromInterest(int fromInterest) {
        this.fromInterest = fromInterest;
    }

    private String app_index_class;

    public String getApp_index_class() {
        return StringTool.getNoNullString(app_index_class);
    }

    public void setApp_index_class(String app_index_class) {
        this.app_index_class = app_index_class;
    }

    /**
     * 视频时长(秒)(0,无效)
     */
    private String video_length;

    public String getVideo_length() {
        return StringTool.getNoNullString(video_length);
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    /**
     * 浏览总数
     */
    private String views;

    public String getViews() {
        return StringTool.getNoNullString(views);
    }

    public void setViews(String views) {
        this.views = views;
    }

    private String app_show_template;

    public String getApp_show_template() {
        return StringTool.getNoNullString(app_show_template);
    }

    public void setApp_show_template(String app_show_template) {
        this.app_show_template = app_show_template;
    }

    private String age = "";

    public String getAge() {
        return StringTool.getNoNullString(age);
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * 状态 -1、未开始  1、进行中  2、已结束
     */
    private Integer singup_status = -1;

    public Integer getSingup_status() {
        return singup_status;
    }

    public void setSingup_status(Integer singup_status) {
        this.singup_status = singup_status;
    }

    /**
     * 报名表单地址
     */
    private String singup_url;

    public String getSingup_url() {
        return StringTool.getNoNullString(singup_url);
    }

    public void setSingup_url(String singup_url) {
        this.singup_url = singup_url;
    }

    /**
     * 课程详情
     */
    private String spec;

    public String getSpec() {
        return StringTool.getNoNullString(spec);
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * 流量内容服务
     */
    private String android_hf_url;

    /**
     * Returns the raw field and may give null. It is separate from hf_url, which getHf_url
     * normalizes.
     */
    public String getAndroid_hf_url() {
        return android_hf_url;
    }

    public void setAndroid_hf_url(String android_hf_url) {
        this.android_hf_url = android_hf_url;
    }

    private String android_hf_HDlive_url;

    public String getAndroid_hf_HDlive_url() {
        return android_hf_HDlive_url;
    }

    public void setAndroid_hf_HDlive_url(String android_hf_HDlive_url) {
        this.android_hf_HDlive_url = android_hf_HDlive_url;
    }

    private String android_hf_Slive_url;

    public String getAndroid_hf_Slive_url() {
        return android_hf_Slive_url;
    }

    public void setAndroid_hf_Slive_url(String android_hf_Slive_url) {
        this.android_hf_Slive_url = android_hf_Slive_url;
    }

    private GeoBean geo;

    public GeoBean getGeo() {
        return geo;
    }

    public void setGeo(GeoBean geo) {
        this.geo = geo;
    }

    /**
     * 类型
     */
    private String category_id;

    /**
     * A String kept separately from the id inside the Category object; neither one is filled from
     * the other.
     */
    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * 是否显示超时 显示为1
     */
    private String is_show_time;

    public String getIs_show_time() {
        return is_show_time;
    }

    public void setIs_show_time(String is_show_time) {
        this.is_show_time = is_show_time;
    }

    /**
     * 位置 [中，上，下]
     */
    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }


    private String thumb_android;

    public String getThumb_android() {
        return thumb_android;
    }

    public void setThumb_android(String thumb_android) {
        this.thumb_android = thumb_android;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    /**
     * 推荐时长（秒）
     */
    private String show_times;

    public String getShow_times() {
        return show_times;
    }

    public void setShow_times(String show_times) {
        this.show_times = show_times;
    }

    /**
     * 节目持续时间
     */
    private String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    // 是否允许视频评论
    private String allow_video_comment;

    public String getAllow_video_comment() {
        return allow_video_comment;
    }

    public void setAllow_video_comment(String allow_video_comment) {
        this.allow_video_comment = allow_video_comment;
    }


    @Override
    public boolean equals(Object o) {
        // Returning true for the same instance is the only way an object with a null id compares
        // equal.
        if (this == o) return true;
        // instanceof returns false for null and lets a subclass instance equal a ContentStruct
        // with the same catid and id.
        if (!(o instanceof ContentStruct)) return false;

        ContentStruct that = (ContentStruct) o;

        // 栏目id与内容id都相同才相等
        if(!getCatid().equals(that.getCatid()) ) {
            return false;
        } else if(!ObjTool.isNotNull(id) || !id.equals(that.id)){
            return false;
        }
        return true;
    }

    /**
     * The hash is built from catid and id. When ObjTool.isNotNull rejects id, every
     * such object gets the same constant -110.
     */
    @Override
    public int hashCode() {
        if(!ObjTool.isNotNull(id)){
            return -110;
        }

        // catid starts as "" but setCatid may store null, so getCatid maps null to "" here.
        int result = getCatid().hashCode();

        // Example: catid "5" and id "7" give 31 * 53 + 55 = 1698, because "5".hashCode() is 53 and
        // "7".hashCode() is 55. Equal objects share both keys, so they get the same hash.
        result = 31 * result + (id.hashCode());
        return result;
    }

}
