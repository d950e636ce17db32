/*
 * Holds one message-center notice as the list and detail requests deliver it. It has a nested
 * BodyBean for the content and, inside that, MsgJumpinfoBean. The int constants are the codes that
 * other code compares against fields: MsgListPresenter checks ifreaded for unread and uitype for
 * routing, and reads body's jump, appid and uitype_id. That presenter also stores the whole bean
 * in a Bundle through putSerializable, which requires MsgBean to be Serializable, so its fields
 * must stay serializable too.
 */
package com.jalrirex.msgCenter.msgs.model.bean;

import com.jalrirex.model.BaseBean;
import com.jalrirex.model.JumpModel;

import java.util.List;

public class MsgBean extends BaseBean {

    public static final int MSG_TO_UID_ALL = -1;

    /**
     * ifreaded holds one of these. appendMessages compares it with MSG_STATUS_UNREAD, while
     * showNotice compares it with a literal 0, which is the same value.
     */
    public static final int MSG_STATUS_UNREAD = 0;
    public static final int MSG_STATUS_READ = 1;

    //ui_type类型
    public static final int MSG_JUMP_TYPE_CAN_NOT_JUMP = 0; //不能跳转
    /**
     * Compared against uitype in showNotice. A value of 1 tries the comment detail page first.
     * Every other value, including 0 and unknown codes, takes the jump-or-detail path.
     */
    public static final int MSG_JUMP_TYPE_COMMENT  = 1; //跳转评论

    /**
     * Four type codes, 0 through 3, with one display label for each in the string constants below,
     * in the same order.
     */
    public static final int  MSG_TYPE_SYS   = 0;

    public static final int  MSG_TYPE_INTERACTION   = 1;

    public static final int  MSG_TYPE_ACTION    = 2;

    public static final int  MSG_TYPE_OTHER    = 3;


    public static final String MSG_TYPE_SYS_STR = "系统消息";
    public static final String MSG_TYPE_INTERACTION_STR = "互动消息";
    public static final String MSG_TYPE_ACTION_STR = "活动消息";
    public static final String MSG_TYPE_OTHER_STR = "其他消息";


    /**
     * Notice id. showNotice turns it into text with getId() + "" before passing it to readMsg, so
     * an id of 57 is sent as "57".
     */
    private int id;
    private int systype;
    private String appid;
    /**
     * Routing code matched against the MSG_JUMP_TYPE_* constants.
     */
    private int uitype;
    private int from_uid;
    private String from_username;
    private String send_time;
    private int to_uid;
    private String to_username;
    /**
     * May be null. Each use in the presenter checks it before reading jump or uitype_id.
     */
    private BodyBean body;
    /**
     * 0 means unread and 1 means read. As a primitive int it starts at 0, so a notice whose reply
     * omits this field counts as unread.
     */
    private int ifreaded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSystype() {
        return systype;
    }

    public void setSystype(int systype) {
        this.systype = systype;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getUitype() {
        return uitype;
    }

    public void setUitype(int uitype) {
        this.uitype = uitype;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_username() {
        return from_username;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public int getIfreaded() {
        return ifreaded;
    }

    public void setIfreaded(int ifreaded) {
        this.ifreaded = ifreaded;
    }


    /**
     * Content part of a notice. The presenter reads only jump and uitype_id from it. The other
     * fields are plain values carried to whatever page displays the message.
     */
    public static class BodyBean extends BaseBean {

        public static final String MSG_EXPAND_STATUS_COLLAPSE = "collapse";
        public static final String MSG_EXPAND_STATUS_EXPAND = "expand";

        private int order;
        private String starttime;
        private String endtime;
        private String title;
        private String message;
        private String tips;
        /**
         * When non-null, the presenter hands this to JumpRouter instead of opening the message
         * detail page.
         */
        private JumpModel jump;

        /**
         * Image entries as strings. Null when absent, since nothing initializes it.
         */
        private List<String> img;

        /**
         * Kept as a String, unlike the int ids in MsgBean. It must be non-null, along with appid,
         * for a comment-type notice to open the comment detail page.
         */
        private String uitype_id;

        /**
         * Every new instance starts collapsed. The setter accepts any string, and only the two
         * constants above are defined as values.
         */
        private String msgExpandStatus = MSG_EXPAND_STATUS_COLLAPSE;


        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public JumpModel getJump() {
            return jump;
        }

        public void setJump(JumpModel jump) {
            this.jump = jump;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public String getUitype_id() {
            return uitype_id;
        }

        public void setUitype_id(String uitype_id) {
            this.uitype_id = uitype_id;
        }

        public String getMsgExpandStatus() {
            return msgExpandStatus;
        }

        public void setMsgExpandStatus(String msgExpandStatus) {
            this.msgExpandStatus = msgExpandStatus;
        }


        /**
         * Holds a switch type, a value for each platform in separate iphone and android fields,
         * and three int settings.
         */
        public static class MsgJumpinfoBean extends BaseBean{

            private String switch_type;
            private String switch_value_iphone;
            private String switch_value_android;
            private int login;
            private int check;
            private int auth;

            public String getSwitch_type() {
                return switch_type;
            }

            public void setSwitch_type(String switch_type) {
                this.switch_type = switch_type;
            }

            public String getSwitch_value_iphone() {
                return switch_value_iphone;
            }

            public void setSwitch_value_iphone(String switch_value_iphone) {
                this.switch_value_iphone = switch_value_iphone;
            }

            public String getSwitch_value_android() {
                return switch_value_android;
            }

            public void setSwitch_value_android(String switch_value_android) {
                this.switch_value_android = switch_value_android;
            }

            public int getLogin() {
                return login;
            }

            public void setLogin(int login) {
                this.login = login;
            }

            public int getCheck() {
                return check;
            }

            public void setCheck(int check) {
                this.check = check;
            }

            public int getAuth() {
                return auth;
            }

            public void setAuth(int auth) {
                this.auth = auth;
            }
        }
    }
}
