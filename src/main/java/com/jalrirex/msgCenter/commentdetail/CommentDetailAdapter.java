/*
 * Adapter for the comment detail list that renders one shared list of BaseBean rows in three
 * forms. getItemViewType chooses by the class of each row, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the row back and fills the holder. Reply rows read
 * catid, contentid and module from the detail at position 0, so they depend on the activity
 * keeping the detail first. The list belongs to the activity, which mutates it and calls
 * notifyDataSetChanged.
 */
package com.jalrirex.msgCenter.commentdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrirex.adapter.recycler.ItemClickRecyclerAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.JumpModel;
import com.jalrirex.model.VideoCommentListStruct;
import com.jalrirex.msgCenter.commentdetail.model.bean.MsgCommentDetailBean;
import com.jalrirex.msgCenter.commentdetail.model.bean.TitleBean;
import com.jalrirex.msgCenter.widget.CommentView;
import com.jalrirex.msgCenter.widget.ContentView;
import com.jalrirex.msgCenter.widget.LikeView;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 消息详情页适配器
 */
public class CommentDetailAdapter extends ItemClickRecyclerAdapter {

    /**
     * Reference to the activity's list, not a copy; rows appear only after the owner notifies a
     * change.
     */
    private List<BaseBean> dataList;

    private Context context;

    /**
     * 评论条目类型
     */
    public static final int TYPE_CONTENT = 0x000001;
    /**
     * Each view type value matches one holder class: CONTENT for the detail, REPLY for reply
     * entities and TITLE for the section header.
     */
    public static final int TYPE_REPLY = 0x000002;
    public static final int TYPE_TITLE = 0x000003;

    public CommentDetailAdapter(List<BaseBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Any row that is neither a detail nor a reply entity, in practice a TitleBean, is treated as
     * a title. Another BaseBean subtype would reach TitleHolder and fail its cast.
     */
    @Override
    public int getItemViewType(int position) {
        BaseBean bean = dataList.get(position);
        if (bean instanceof MsgCommentDetailBean) {
            return TYPE_CONTENT;
        } else if(bean instanceof VideoCommentListStruct.ListsEntity){
            return TYPE_REPLY;
        }else {
            return TYPE_TITLE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_CONTENT:
                holder = new ContentHolder(LayoutInflater.from(context).inflate(R.layout.list_item_comment_content, parent, false));
                break;
            case TYPE_REPLY:
                holder = new ReplyHolder(LayoutInflater.from(context).inflate(R.layout.list_item_comment_reply, parent, false));
                break;
            case TYPE_TITLE:
                holder = new TitleHolder(LayoutInflater.from(context).inflate(R.layout.list_item_comment_title, parent, false));
                break;
            // Unreachable with the three types from getItemViewType, but an unknown viewType falls
            // back to the reply layout instead of returning null.
            default:
                holder = new ReplyHolder(LayoutInflater.from(context).inflate(R.layout.list_item_comment_reply, parent, false));
                break;
        }
        return holder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type; each cast relies on
        // getItemViewType having chosen the holder from the same row.
        if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).bindContent((MsgCommentDetailBean)dataList.get(position));
        } else if (holder instanceof ReplyHolder){
            MsgCommentDetailBean.ContentBean contentBean;
            // For list [detail, title, reply], the reply at position 2 takes catid, contentid and
            // module from position 0. If the detail is absent, it gets an empty ContentBean and
            // those ids are whatever its defaults return.
            if(dataList.get(0) instanceof MsgCommentDetailBean){
                contentBean = ((MsgCommentDetailBean)dataList.get(0)).getContent();
            }else {
                contentBean = new MsgCommentDetailBean.ContentBean();
            }
             ((ReplyHolder) holder).bindReply((VideoCommentListStruct.ListsEntity) dataList.get(position), contentBean);
        } else if(holder instanceof TitleHolder){
            ((TitleHolder)holder).bindTitle((TitleBean)dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list so the RecyclerView sees zero rows.
        return ObjTool.isNotNull(dataList) ? dataList.size() : 0;
    }

    /**
     * 内容
     */
    class ContentHolder extends RecyclerView.ViewHolder{

        private CommentView commentView;
        private ContentView contentView;
        private LikeView likeView;
        public ContentHolder(View itemView) {
            super(itemView);
            commentView = (CommentView) itemView.findViewById(R.id.comment_view);
            contentView = (ContentView) itemView.findViewById(R.id.content_view);
            likeView = (LikeView) itemView.findViewById(R.id.like_view);
        }

        public void bindContent(final MsgCommentDetailBean bean) {
            if (ObjTool.isNotNull(bean)) {
                // The detail's own comment is shown with empty strings for the ids that bindReply
                // supplies for replies.
                commentView.setData(bean.getComment(), "", "", "", "", "");
                //评论内容页不展示底部线条
                commentView.setShowLine(false);
                // Liking and replying are switched off for the detail row, so those actions exist
                // only on reply rows.
                commentView.setCanLike(false);
                commentView.setCanReply(false);
                // bean.getContent() is used without a null check, so the detail must carry
                // content.
                contentView.setData(bean.getContent().getImg_url(), bean.getContent().getTitle());
                likeView.setData(bean.getLike());

                // A new listener is attached on every bind and replaces the previous one, so it
                // always refers to the bean bound last.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ObjTool.isNotNull(bean.getContent().getJump())){
                            JumpModel jumpModel = bean.getContent().getJump();
                            // The Android switch value is split on ";;" into the argument array;
                            // without it the jump still goes ahead with an empty array. No jump
                            // happens when getJump returns null.
                            if(ObjTool.isNotNull(jumpModel.getSwitch_value_android())){
                                JumpRouter.jumpBySwitchType(context, jumpModel.getSwitch_type(), jumpModel.getSwitch_value_android().split(";;"),"","",false,null);
                            }else{
                                JumpRouter.jumpBySwitchType(context, jumpModel.getSwitch_type(), new String[]{},"","",false,null);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * 底部评论
     */
    class ReplyHolder extends RecyclerView.ViewHolder{

        private CommentView commentView;

        public ReplyHolder(View itemView) {
            super(itemView);
            commentView = (CommentView) itemView.findViewById(R.id.comment_view);
        }

        /**
         * Passes the reply plus the parent content's catid, contentid and module, and the reply's
         * own id and audio-comment setting, so the comment view can act on this reply within that
         * content.
         */
        public void bindReply(final VideoCommentListStruct.ListsEntity bean, final MsgCommentDetailBean.ContentBean contentBean) {
            commentView.setData(bean, contentBean.getCatid(), contentBean.getContentid(),
                    contentBean.getModule(), bean.getId(), bean.getAllow_audio_comment());
        }
    }


    /**
     * 标题
     */
    class TitleHolder extends RecyclerView.ViewHolder{

        private TextView titleText;

        public TitleHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.comment_title_txt);
        }

        /**
         * Shows the TitleBean's text, which the activity sets when it adds the header row.
         */
        public void bindTitle(TitleBean bean) {
            titleText.setText(bean.getTitle());
        }
    }
}
