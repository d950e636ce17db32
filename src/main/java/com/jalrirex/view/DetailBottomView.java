/*
 * A FrameLayout bottom action bar for a detail page. It inflates its layout into itself and binds
 * the child views through ButterKnife. Clicks on six children are routed to one DetailBottomClike
 * callback. The owner uses the setters to show or hide the comment, collect, share and praise
 * controls, to set the collected and praised states, and to set the counters. The collect and
 * praise clicks only report the current selected state and never flip it. The owner must therefore
 * call setLike or setPraise after handling the action, or the next click reports the same state
 * again.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.ObjTool;

/***
 * 详情页底部操作条。
 *
 */
public class DetailBottomView extends FrameLayout implements View.OnClickListener {
    /**
     * Kept for setUserImage, which needs it for image loading and for looking up resources.
     */
    private Context mContext;
    @Bind(R.id.divier)
    TextView divier;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.user_image)
    ImageView userImage;
    @Bind(R.id.rl_comment)
    RelativeLayout rlComment;
    @Bind(R.id.comment_count)
    TextView commentCount;
    @Bind(R.id.fl_comment)
    FrameLayout flComment;
    @Bind(R.id.img_like)
    ImageView imgLike;
    @Bind(R.id.img_share)
    ImageView imgShare;
    @Bind(R.id.not_topic)
    LinearLayout notTopic;
    @Bind(R.id.image_praise)
    ImageView imagePraise;
    @Bind(R.id.praise_count)
    TextView praiseCount;
    @Bind(R.id.praise_layout)
    FrameLayout praiseLayout;
    /**
     * May be null: every onClick branch checks it, so clicks made before setClickListener are
     * silently dropped.
     */
    private DetailBottomClike detailBottomClike;
    /**
     * Starts false and is only changed by setCommentEnable, so isCommentEnable does not reflect
     * the layout's initial visibility until that setter has run.
     */
    private boolean commentEnable;// 评论是否可用

    /**
     * All three constructors end in init, so the bar works both when created in code and when
     * inflated from XML.
     */
    public DetailBottomView(Context context) {
        super(context);
        init(context);
    }

    public DetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With a non-null root and attach enabled, inflate returns the root itself, so view is
        // this bar and the layout's children become its direct content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_bottom_layout, this);
        // Binding on this bar fills the annotated fields; the listener calls below depend on it
        // running first.
        ButterKnife.bind(view);

        // Only these six children get a listener; the other bound views, such as the counters and
        // notTopic, react to no click from this class.
        backBtn.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        flComment.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
    }

    public void setClickListener(DetailBottomClike clickLenser) {
        this.detailBottomClike = clickLenser;
    }

    @Override
    public void onClick(View v) {
        // The branch is chosen by the clicked view's id; any id not listed falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.back_btn:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.back();
                }
                break;
            case R.id.rl_comment:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.doComment();
                }
                break;
            case R.id.fl_comment:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.jumpComment();
                }
                break;
            case R.id.img_like:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    // Reports true when the icon is currently selected (already collected) and
                    // false otherwise; nothing here toggles the state.
                    if (imgLike.isSelected()) {
                        detailBottomClike.doLike(true);
                    } else {
                        detailBottomClike.doLike(false);
                    }
                }
                break;
            case R.id.img_share:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.doShear();
                }
                break;
            case R.id.praise_layout:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    // Same pattern as collect: doPraise(true) means the item is shown as already
                    // praised, as last set through setPraise.
                    if (imagePraise.isSelected()) {
                        detailBottomClike.doPraise(true);
                    } else {
                        detailBottomClike.doPraise(false);
                    }
                }
                break;
        }
    }

    /**
     * Must be called again after the login state changes, because nothing in this class refreshes
     * the avatar on its own.
     */
    public void setUserImage() {
        if (UserSession.isLoggedIn()) {
            // Relies on UserSession.currentUser being set whenever isLoggedIn() is true; def_user
            // is passed to the loader as the default image.
            ImageLoader2.getInstance().display(mContext, userImage, UserSession.currentUser.getAvatar(), R.drawable.def_user);
        } else {
            userImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.def_user));
        }
    }

    /***
     * 是否可操作评论。
     */
    public void setCommentEnable(boolean isEnable) {
        commentEnable = isEnable;
        // Writing a comment (rlComment) and jumping to comments (flComment) are shown or hidden
        // together, never separately.
        if (commentEnable) {
            rlComment.setVisibility(View.VISIBLE);
            flComment.setVisibility(View.VISIBLE);
        } else {
            rlComment.setVisibility(View.GONE);
            flComment.setVisibility(View.GONE);
        }
    }

    /***
     * 评论是否可用。
     */
    public boolean isCommentEnable() {
        return commentEnable;
    }

    /***
     * 设置评论数量。
     */
    public void setCommentCount(int count) {
        // A positive count is shown through ScreenUtil2.formatCount; zero or negative hides the
        // counter with GONE.
        if (count > 0) {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(ScreenUtil2.formatCount(count));
        } else {
            commentCount.setVisibility(View.GONE);
        }
    }

    /**
     * Adds to whatever number is currently displayed, not to a stored value: if the counter shows
     * "5", addCommentCount(2) shows "7".
     */
    public void addCommentCount(int count) {
        String commentNum = commentCount.getText().toString();
        // The current text must parse as a plain decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        if (ObjTool.isNotNull(commentNum)) {
            int num = Integer.parseInt(commentNum) + count;
            // The sum is written without formatCount and without changing visibility.
            commentCount.setText("" + num);

        } else {
            commentCount.setVisibility(View.VISIBLE);
            commentCount.setText(1 + "");
        }
    }

    /***
     * 设置收藏是否可用。
     */
    public void setCollectEnable(boolean isEnable) {
        // Only the collect icon is affected; its selected state is kept while it is hidden.
        if (isEnable) {
            imgLike.setVisibility(View.VISIBLE);
        } else {
            imgLike.setVisibility(View.GONE);
        }
    }

    /***
     * 设置分享是否可用。
     */
    public void setShareEnable(boolean isEnable) {
        if (isEnable) {
            imgShare.setVisibility(View.VISIBLE);
        } else {
            imgShare.setVisibility(View.GONE);
        }
    }

    /***
     * 是否已经收藏。
     */
    public void setLike(boolean isLike) {
        // This selected flag is what the img_like click reports to doLike.
        imgLike.setSelected(isLike);
    }

    /***
     * 是否可赞操作。
     */
    public void setPraiseEnable(boolean isEnable) {
        if (isEnable) {
            praiseLayout.setVisibility(View.VISIBLE);
        } else {
            praiseLayout.setVisibility(View.GONE);
        }
    }

    /***
     * 赞可点击状态。
     */
    public void setPraiseClickEnable(boolean isEnable) {
        // A disabled praise layout receives taps but does not call onClick, so doPraise is not
        // sent; its visibility is unchanged.
        praiseLayout.setEnabled(isEnable);
    }

    /***
     * 设置赞数量。
     */
    public void setPraiseCount(int count) {
        if (count > 0) {
            praiseCount.setVisibility(View.VISIBLE);
            praiseCount.setText(ScreenUtil2.formatCount(count));
        } else {
            // INVISIBLE keeps the counter's space in the layout, unlike the comment counter, which
            // uses GONE.
            praiseCount.setVisibility(View.INVISIBLE);
        }
    }

    /***
     * 设置是否已赞。
     */
    public void setPraise(boolean isPraise) {
        imagePraise.setSelected(isPraise);
    }

    /***
     * 设置是否已赞及赞数量。
     */
    public void setPraise(boolean isEnable, int count) {
        // The first parameter sets the praised state, not enablement; for example setPraise(true,
        // 0) selects the icon and hides the counter.
        setPraise(isEnable);
        setPraiseCount(count);
    }

    /**
     * One callback for each clickable child of the bar; for doLike and doPraise the argument is
     * the state before the click.
     */
    public interface DetailBottomClike {
        public void back();

        public void doComment();// 写评论操作

        public void jumpComment();// 跳转评论操作

        public void doLike(boolean isLike);// 收藏操作，isLike：是否已收藏

        public void doShear();// 分享操作

        public void doPraise(boolean isPraise);// 赞操作，isPraise：是否已赞
    }
}
