/*
 * Holds the result of a shake-to-win rights check: an int right code, a message, the interaction
 * it belongs to and the prize item offered. The two nested static classes carry those sub-objects;
 * because they are static they need no outer instance and can be created and deserialized on their
 * own. Setters store values unchanged. String getters go through StringTool.getNoNullString, while
 * getRight, getFa_id and the two entity getters return the raw field.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 摇一摇 check rights
 */
public class Cdtv5ShakeCheckrights implements Serializable {

    /**
     * right : 1
     * interaction_info : {"cms_id":"1154","title":"重阳节","catid":"56","id":"0","start":"2015-09-04 10:24:00","end":"2015-09-28 10:55:00"}
     * item_info : {"fa_id":36,"fa_title_short":"xiaoggi","fa_pic_small":"sddffd"}
     * message : 哇～你有摇钱机会了！
     */

    private int right;
    /**
     * May be null until setInteraction_info runs, and item_info likewise; their getters return
     * them unchecked, so callers must test for null before reading nested fields.
     */
    private InteractionInfoEntity interaction_info;
    private ItemInfoEntity item_info;
    private String message;

    public void setRight(int right) {
        this.right = right;
    }

    public void setInteraction_info(InteractionInfoEntity interaction_info) {
        this.interaction_info = interaction_info;
    }

    public void setItem_info(ItemInfoEntity item_info) {
        this.item_info = item_info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Primitive int, so a response without right leaves 0 here; this class assigns no meaning to
     * particular values.
     */
    public int getRight() {
        return right;
    }

    public InteractionInfoEntity getInteraction_info() {
        return interaction_info;
    }

    public ItemInfoEntity getItem_info() {
        return item_info;
    }

    /**
     * The only outer getter that goes through StringTool.getNoNullString; the others return a
     * primitive or an entity object.
     */
    public String getMessage() {
        return StringTool.getNoNullString(message);
    }

    @Override
    public String toString() {
        // Nested entities print through their own toString, and a null one prints as "null".
        return "Cdtv5ShakeCheckrights{" +
                "right=" + right +
                ", interaction_info=" + interaction_info +
                ", item_info=" + item_info +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * This nested type implements Serializable, so the outer Serializable object serializes
     * whether or not interaction_info is null.
     */
    public static class InteractionInfoEntity implements Serializable {
        /**
         * cms_id : 1154
         * title : 重阳节
         * catid : 56
         * id : 0
         * start : 2015-09-04 10:24:00
         * end : 2015-09-28 10:55:00
         */

        private String cms_id;
        /**
         * These strings start null; start and end are kept as text, so any date handling happens
         * outside this class.
         */
        private String title;
        private String catid;
        private String id;
        private String start;
        private String end;

        public void setCms_id(String cms_id) {
            this.cms_id = cms_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        /**
         * Each getter routes through StringTool.getNoNullString, while toString below prints the
         * raw fields.
         */
        public String getCms_id() {
            return StringTool.getNoNullString(cms_id);
        }

        public String getTitle() {
            return StringTool.getNoNullString(title);
        }

        public String getCatid() {
            return StringTool.getNoNullString(catid);
        }

        public String getId() {
            return StringTool.getNoNullString(id);
        }

        public String getStart() {
            return StringTool.getNoNullString(start);
        }

        public String getEnd() {
            return StringTool.getNoNullString(end);
        }

        @Override
        public String toString() {
            return "InteractionInfoEntity{" +
                    "cms_id='" + cms_id + '\'' +
                    ", title='" + title + '\'' +
                    ", catid='" + catid + '\'' +
                    ", id='" + id + '\'' +
                    ", start='" + start + '\'' +
                    ", end='" + end + '\'' +
                    '}';
        }
    }

    /**
     * Also Serializable, so the outer object serializes with a non-null item_info as well.
     */
    public static class ItemInfoEntity implements Serializable {
        /**
         * fa_id : 36
         * fa_title_short : xiaoggi
         * fa_pic_small : sddffd
         */

        private int fa_id;
        /**
         * fa_id is an int while the interaction ids above are strings, so a missing fa_id reads as
         * 0 rather than going through StringTool.
         */
        private String fa_title_short;
        private String fa_pic_small;

        public void setFa_id(int fa_id) {
            this.fa_id = fa_id;
        }

        public void setFa_title_short(String fa_title_short) {
            this.fa_title_short = fa_title_short;
        }

        public void setFa_pic_small(String fa_pic_small) {
            this.fa_pic_small = fa_pic_small;
        }

        /**
         * Returns the primitive directly, so 0 cannot be told apart from an unset value.
         */
        public int getFa_id() {
            return fa_id;
        }

        public String getFa_title_short() {
            return StringTool.getNoNullString(fa_title_short);
        }

        public String getFa_pic_small() {
            return StringTool.getNoNullString(fa_pic_small);
        }

        @Override
        public String toString() {
            // Prints fa_id as a number and the two strings in quotes, showing a null string as
            // "null".
            return "ItemInfoEntity{" +
                    "fa_id=" + fa_id +
                    ", fa_title_short='" + fa_title_short + '\'' +
                    ", fa_pic_small='" + fa_pic_small + '\'' +
                    '}';
        }
    }


}
