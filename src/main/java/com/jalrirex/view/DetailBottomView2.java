/*
 * A smaller bottom bar for a detail page, offering only back and a "write comment" area. As in
 * DetailBottomView, it inflates its layout into itself and binds the children through ButterKnife.
 * It forwards the two clicks to its own two-method DetailBottomClike. Clicks are ignored while no
 * listener is set. setUserImage shows the logged-in user's avatar or the default drawable.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.ObjTool;

/***
 * 详情页写评论底部按钮条。
 *
 */
public class DetailBottomView2 extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.user_image)
    ImageView userImage;
    @Bind(R.id.v_b_clicktext)
    TextView vBClicktext;
    @Bind(R.id.comment_layout)
    RelativeLayout commentLayout;
    /**
     * Nullable listener; both onClick branches check it before calling.
     */
    private DetailBottomClike detailBottomClike;

    public DetailBottomView2(Context context) {
        super(context);
        init(context);
    }

    public DetailBottomView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailBottomView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // inflate attaches the layout to this bar and returns it, so ButterKnife binds the fields
        // of this instance.
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_botton_layout2, this);
        ButterKnife.bind(view);

        // Only the back button and the comment layout are clickable here; vBClicktext is bound but
        // nothing in this class reads or changes it.
        backBtn.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    public void setClickListener(DetailBottomClike clickLenser) {
        this.detailBottomClike = clickLenser;
    }

    @Override
    public void onClick(View v) {
        // Any other clicked id matches no case and is ignored.
        switch (v.getId()) {
            case R.id.back_btn:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.back();
                }
                break;
            case R.id.comment_layout:
                if (ObjTool.isNotNull(detailBottomClike)) {
                    detailBottomClike.doComment();
                }
                break;
        }
    }

    /**
     * Uses the same avatar logic as DetailBottomView and must be called again when the login state
     * changes.
     */
    public void setUserImage() {
        if (UserSession.isLoggedIn()) {
            ImageLoader2.getInstance().display(mContext, userImage, UserSession.currentUser.getAvatar(), R.drawable.def_user);
        } else {
            userImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.def_user));
        }
    }

    /**
     * Separate from DetailBottomView's interface of the same name, so a listener for one bar does
     * not fit the other.
     */
    public interface DetailBottomClike {
        public void back();

        public void doComment();// 写评论操作
    }
}
