/*
 * Model for one comment section heading row, storing the heading text, a style code and a divider
 * flag, each returned exactly as set.
 */
package com.jalrirex.model;

/**
 * 评论的样式，“发表评论”，“所有评论”，“热门评论”，“最新评论”，“精彩评论”等
 */
public class CommentTypeBean extends BaseBean {

    /**
     * Style codes for mTypeStyle. The field defaults to 0, which matches neither constant until
     * setmTypeStyle is called.
     */
    public static final int TYPE_STYLE_LEFT = 1;
    public static final int TYPE_STYLE_CENTER = 2;

    private int mTypeStyle;

    private String mCommentType;

    /**
     * False until set, so a new bean reports no divider.
     */
    private boolean mShowDivider;

    public String getmCommentType() {
        return mCommentType;
    }

    public void setmCommentType(String mCommentType) {
        this.mCommentType = mCommentType;
    }

    public boolean ismShowDivider() {
        return mShowDivider;
    }

    public void setmShowDivider(boolean mShowDivider) {
        this.mShowDivider = mShowDivider;
    }

    public int getmTypeStyle() {
        return mTypeStyle;
    }

    public void setmTypeStyle(int mTypeStyle) {
        this.mTypeStyle = mTypeStyle;
    }

    @Override
    public String toString() {
        return "CommentTypeBean{" +
                "mCommentType='" + mCommentType + '\'' +
                ", mShowDivider=" + mShowDivider +
                ", mTypeStyle=" + mTypeStyle +
                '}';
    }
}
