/*
 * Binds the activity's list of MyCommentBean rows to RecyclerView items, each showing the comment
 * and a card for the content it was made on. The list is held by reference, so rows the activity
 * adds appear after it calls notifyDataSetChanged. Taps and long presses on a row go to the
 * listener held by ItemClickRecyclerAdapter. A tap on the content card is routed through
 * JumpRouter using the bean's jump data.
 */
package com.jalrirex.mycomment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.adapter.recycler.ItemClickRecyclerAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.JumpModel;
import com.jalrirex.mycomment.model.MyCommentBean;
import com.jalrirex.mycomment.view.MyCommentContentView;
import com.jalrirex.mycomment.view.MyCommentView;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.ObjTool;

import java.util.List;

public class MyCommentAdapter extends ItemClickRecyclerAdapter {

    /**
     * The only view type; getItemViewType returns it for every position.
     */
    public static final int TYPE_CONTENT = 1;

    /**
     * Shared with the activity that built the adapter; the row count is read from it on every
     * getItemCount call.
     */
    private List<MyCommentBean> dataList;
    private Context context;

    public MyCommentAdapter(List<MyCommentBean> dataList, Context context){
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Both branches inflate the same row layout, so any view type gets a CommentViewHolder.
        switch (viewType){
            case TYPE_CONTENT:
                holder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_my_comment_content, parent, false));
                break;
            default:holder = new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_my_comment_content, parent, false));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyCommentBean myCommentBean = dataList.get(position);
        if(holder instanceof CommentViewHolder){
            CommentViewHolder viewHolder = (CommentViewHolder)holder;
            viewHolder.bind(myCommentBean);
        }
        // The listeners are set again on every bind, so a recycled view reports the position it
        // was most recently bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing.
                if(ObjTool.isNotNull(onItemClickListener)) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true only when a listener took the long press; otherwise false hands it
                // back to the view system.
                if(ObjTool.isNotNull(onItemClickListener)) {
                    onItemClickListener.onItemLongClick(v, position);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return ObjTool.isNotNull(dataList) ? dataList.size() : 0;
    }


    class CommentViewHolder extends RecyclerView.ViewHolder {

        private MyCommentView commentView;
        private MyCommentContentView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentView = (MyCommentView) itemView.findViewById(R.id.comment_view);
            contentView = (MyCommentContentView) itemView.findViewById(R.id.content_view);
        }

        public void bind(final MyCommentBean bean){
            // A null bean leaves the recycled views showing whatever they held before.
            if(ObjTool.isNotNull(bean)){
                commentView.setFrom(2);
                commentView.setData(bean, "", "", "","", "");
                contentView.setData(bean.getContent_info().getImg_url(), bean.getContent_info().getTitle());
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card reacts to taps only when the content carries jump data.
                        if(ObjTool.isNotNull(bean.getContent_info().getJump())){
                            JumpModel jumpModel = bean.getContent_info().getJump();
                            if (ObjTool.isNotNull(jumpModel.getSwitch_value_android())) {
                                // switch_value_android is split on ";;", so "a;;b" gives ["a",
                                // "b"]; without a value an empty array is passed.
                                JumpRouter.jumpBySwitchType(context,jumpModel.getSwitch_type(),jumpModel.getSwitch_value_android().split(";;"),"", "",false,null);
                            } else {
                                JumpRouter.jumpBySwitchType(context,jumpModel.getSwitch_type(),new String[]{},"", "",false,null);
                            }
                        }
                    }
                });
            }
        }
    }
}
