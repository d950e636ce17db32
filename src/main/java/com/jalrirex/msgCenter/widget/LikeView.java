/*
 * Shows a like count and a row of overlapping round avatars of the users who liked. setData hides
 * the whole layout when there is no bean, no count text, or a count of zero or less. Otherwise it
 * fills in the count text and places one avatar per user from left to right. Adjacent avatars are
 * spaced by avatar size plus a gap, and the step shrinks when they would not fit beside the
 * measured count text. Both sizes are read from dimension resources once, at construction.
 */
package com.jalrirex.msgCenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.jalrirex.app.R;
import com.jalrirex.msgCenter.commentdetail.model.bean.MsgCommentDetailBean;
import com.jalrirex.util.CircleCropTransform;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.view.BaseFrameLayout;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 点赞控件
 */

public class LikeView extends BaseFrameLayout {

    private Context context;
    private View rootView;//加载的布局
    private RelativeLayout mainLayout;
    private TextView likeCountTxt;//点赞数文本
    private RelativeLayout likeUserImgLayout;//用户头像布局

    /**
     * Pixel sizes from dimension resources; their sum is the default distance between the left
     * edges of adjacent avatars.
     */
    private int userImgSize;
    private int userImgMargin;

    public LikeView(Context context) {
        super(context);
        initialize(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * 初始化
     */
    private void initialize(Context context){
        initViews(context);
        initDimens();
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context){
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_like_layout, this);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        likeCountTxt = (TextView) rootView.findViewById(R.id.like_count_txt);
        likeUserImgLayout = (RelativeLayout) rootView.findViewById(R.id.like_user_img_layout);
    }

    /**
     * 初始化尺寸
     */
    private void initDimens(){
        userImgSize = (int) context.getResources().getDimension(R.dimen.dp31);
        userImgMargin = (int) context.getResources().getDimension(R.dimen.dp8);
    }

    /**
     * 赋值
     *
     * @param likeBean 点赞数据
     */
    public void setData(MsgCommentDetailBean.LikeBean likeBean){

        // The conditions are checked in order. The count arrives as text, so it must parse as an
        // integer, or parseInt throws.
        if(!ObjTool.isNotNull(likeBean)){
            mainLayout.setVisibility(GONE);
        }else if(ObjTool.isNotNull(likeBean)&&!ObjTool.isNotNull(likeBean.getCount())){
            mainLayout.setVisibility(GONE);
        }else if(ObjTool.isNotNull(likeBean)&&ObjTool.isNotNull(likeBean.getCount())&&Integer.parseInt(likeBean.getCount())<=0){
            //没有点赞
            mainLayout.setVisibility(GONE);
        }else{
            //有点赞数据
            mainLayout.setVisibility(VISIBLE);

            // The count text is inserted into the like_count_notice string resource.
            likeCountTxt.setText(context.getResources().getString(R.string.like_count_notice, likeBean.getCount()));

            //头像
            int margin = userImgSize + userImgMargin;

            // Old avatars are removed first, so binding again does not stack new ones on top.
            likeUserImgLayout.removeAllViews();
            if(ObjTool.isNotNull(likeBean.getUsers())){
                List<MsgCommentDetailBean.LikeBean.UsersBean> users = likeBean.getUsers();
                int size = users.size();
                //父布局宽度部分
                int countTxtLength = measureWidth(this.likeCountTxt);//测量点赞数文本宽度
                // Space left for avatars is the screen width minus 48dp of padding minus the count
                // text's measured width.
                float totalLength = ScreenUtil2.getScreenWidth(context) - getResources().getDimension(R.dimen.dp48);//屏幕宽度减去dp48间隔
                int userImgLayoutLength = (int) (totalLength - countTxtLength);

                // If avatars at the default step would overflow, the step shrinks so the last one
                // ends at the edge. With a 31px avatar and an 8px gap (step 39) and 10 users,
                // 9·39+31 = 382px is needed; with 300px available the step becomes (300−31)/9 =
                // 29px, so the avatars overlap.
                if(userImgLayoutLength<(size-1)*margin+userImgSize){
                    margin = (userImgLayoutLength-userImgSize)/(size-1);
                }
                for(int i=0;i<users.size();i++){
                    MsgCommentDetailBean.LikeBean.UsersBean userBean = users.get(i);
                    ImageView userImg = new ImageView(context);
                    userImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Each avatar is loaded from its URL, cropped to a circle, with def_user shown
                    // while loading and on error.
                    Glide.with(context)
                            .load(userBean.getUseravatar())
                            .crossFade()
                            .placeholder(R.drawable.def_user)
                            .error(R.drawable.def_user)
                            .fitCenter()
                            .transform(new BitmapTransformation[]{new CircleCropTransform(context)})
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(userImg);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(userImgSize,userImgSize);
                    // Each avatar sits i steps from the left; a step smaller than the avatar size
                    // makes neighbours overlap.
                    params.leftMargin = i*margin;
                    userImg.setLayoutParams(params);
                    likeUserImgLayout.addView(userImg);
                }
            }
        }
    }

    /**
     * 测量视图宽度
     */
    private int measureWidth(View view) {
        // UNSPECIFIED specs let the view report its natural width, without limits from its parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        return width;
    }

}
