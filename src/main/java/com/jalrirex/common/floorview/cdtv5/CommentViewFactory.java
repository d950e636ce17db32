/*
 * Inflates one row view per VideoCommentStruct for a comment thread, plus a collapsed placeholder
 * row. createFloorView uses the comment's status and type to show exactly one of the text, voice
 * or video panels. For voice and video it stores the attachment as the panel's view tag and
 * attaches one of the two listeners given to the constructor, so a single listener can serve every
 * row by reading the clicked view's tag. It then fills in the origin badge, floor number, user
 * name and formatted time. Views are inflated without a parent, so the XML root's layout
 * attributes are not applied and the caller must set layout params.
 */
package com.jalrirex.common.floorview.cdtv5;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.VideoCommentStruct;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.ImageLoader2;

public class CommentViewFactory
{
    
    private View.OnClickListener audioClickListener;
    private View.OnClickListener videoClickListener;

    /**
     * Compared against both status and type; a status equal to it lets the type pick the panel,
     * and a type equal to it means plain text.
     */
    private static final String NORMAL_FLAG = "1";
    /**
     * Origin code that switches on the origin badge row.
     */
    private static final String ORIGIN_WECHAT = "20";

    
    public CommentViewFactory(View.OnClickListener audioClickListener,View.OnClickListener videoClickListener)
    {
        this.audioClickListener = audioClickListener;
        this.videoClickListener = videoClickListener;
    }
    
    public View createFloorView(VideoCommentStruct cmt, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cdtv5_comment_sub_floor, null);
        
        TextView floorNum = (TextView)view.findViewById(R.id.sub_floor_num);
        TextView username = (TextView)view.findViewById(R.id.sub_floor_username);
        TextView content = (TextView)view.findViewById(R.id.sub_floor_content);
        
        View flVoice = view.findViewById(R.id.fl_voice);
        TextView tvVoice = (TextView)view.findViewById(R.id.tv_voice);
        ImageView ivVoice = (ImageView)view.findViewById(R.id.iv_voice);

        LinearLayout fromLayout = (LinearLayout) view.findViewById(R.id.sub_floor_from_layout);
        ImageView fromImg = (ImageView) view.findViewById(R.id.sub_floor_from_img);
        TextView floorDate = (TextView)view.findViewById(R.id.sub_floor_date);

        RelativeLayout videoCommentLayout = (RelativeLayout) view.findViewById(R.id.video_comment_layout);
        ImageView videoCommentThumbImg = (ImageView) view.findViewById(R.id.video_commnet_thumb_img);

        // Any status other than "1" falls to the else branch and shows the content as plain text
        // whatever the type is.
        if(NORMAL_FLAG.equals(cmt.getStatus())){
            // If the status is "1" but the type is none of "1", "2" or "3", no visibility is set
            // and the three panels keep their XML defaults.
            if(NORMAL_FLAG.equals(cmt.getType())){
                content.setVisibility(View.VISIBLE);
                flVoice.setVisibility(View.GONE);
                videoCommentLayout.setVisibility(View.GONE);
                content.setText(cmt.getContent());
            }else if("2".equals(cmt.getType())){//语音
                content.setVisibility(View.GONE);
                flVoice.setVisibility(View.VISIBLE);
                videoCommentLayout.setVisibility(View.GONE);
                // Duration followed by two apostrophes, e.g. a duration of 12 shows as 12''.
                tvVoice.setText(cmt.getDuration() + "''");
                // The shared audio listener has no other way to tell rows apart, so the attachment
                // travels as the tag.
                flVoice.setTag(cmt.getAttach());
                flVoice.setOnClickListener(audioClickListener);

                // The cast requires iv_voice's drawable to be an AnimationDrawable; if it is
                // running, it is stopped and set back to frame 0 so the row starts on its idle
                // frame.
                AnimationDrawable animationDrawable = (AnimationDrawable) ivVoice.getDrawable();
                if(animationDrawable.isRunning()){
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }

            }else if("3".equals(cmt.getType())){//视频
                content.setVisibility(View.GONE);
                flVoice.setVisibility(View.GONE);
                videoCommentLayout.setVisibility(View.VISIBLE);

                // For video comments the content field holds the thumbnail image address, loaded
                // with a default image as the placeholder.
                ImageLoader2.getInstance().displayImage(parent.getContext(),videoCommentThumbImg, cmt.getContent(),R.drawable.defaut_img_320_320);
                // As with voice, the attachment is the tag that the shared video listener reads.
                videoCommentLayout.setTag(cmt.getAttach());
                videoCommentLayout.setOnClickListener(videoClickListener);
            }
        }else{

            content.setVisibility(View.VISIBLE);
            flVoice.setVisibility(View.GONE);
            videoCommentLayout.setVisibility(View.GONE);
            content.setText(cmt.getContent());

        }

        if(ORIGIN_WECHAT.equals(cmt.getOrigin())){

            fromLayout.setVisibility(View.VISIBLE);
            fromImg.setImageResource(R.drawable.icon_comment_from_wechat);

        }else{

            fromLayout.setVisibility(View.GONE);

        }

        floorNum.setText(String.valueOf(cmt.getFloorNum()));
        username.setText(cmt.getUsername());
        // The creation time is multiplied by 1000, turning seconds into milliseconds, e.g.
        // 1500000000 becomes 1500000000000; the long literal makes the product long.
        floorDate.setText(TimeUtil.formatTime(cmt.getCreat_at()*1000l));
        return view;
    }
    
    public View createHideFloorView(VideoCommentStruct cmt, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cdtv5_comment_hide_floor, null);
        
        TextView hide_text = (TextView)view.findViewById(R.id.hide_text);
        // Expand arrow drawn to the left of the text, with a 5dp gap taken from the dimen
        // resource.
        hide_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.biz_tie_comment_expand_arrow, 0, 0, 0);
        hide_text.setCompoundDrawablePadding(parent.getContext().getResources().getDimensionPixelOffset(R.dimen.dp5));
        
        View hide_pb = view.findViewById(R.id.hide_pb);
        // The progress bar stays hidden until the row is tapped; FloorView's click handler removes
        // the arrow and shows the bar.
        hide_pb.setVisibility(View.GONE);
        return view;
    }

}
