/*
 * Binds a list of MsgBean items into RecyclerView rows. Each row shows a type icon and label, a
 * friendly send time, an unread dot, templated message text with highlighted values, an
 * expand/collapse toggle and an optional image-and-tips block. onCreateViewHolder inflates each
 * row into a MsgViewHolder, and onBindViewHolder calls MsgViewHolder.bind and then attaches
 * listeners that report the bound position to the inherited onItemClickListener. buildMessageText
 * fills placeholders by asking resolveTemplateValue to look values up by reflection, first on the
 * bean and then on its body. The last raw touch position is kept in one array that all rows share.
 */
package com.jalrirex.msgCenter.msgs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.adapter.recycler.ItemClickRecyclerAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.JumpModel;
import com.jalrirex.msgCenter.msgdetail.MsgDetailContract;
import com.jalrirex.msgCenter.msgs.model.bean.MsgBean;
import com.jalrirex.msgCenter.widget.ContentView;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.ObjTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MsgsAdapter extends ItemClickRecyclerAdapter {

    /**
     * Held as given by the constructor, so later changes to this list show up in getItemCount and
     * the next bind.
     */
    private List<MsgBean> messages;
    private Context context;
    /**
     * Raw screen x and y of the most recent touch on any row; every row writes to this same array.
     */
    private int [] touchPoint = new int[2];
    
    public MsgsAdapter(List<MsgBean> messages, Context context) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving attachment to RecyclerView.
        View mView = LayoutInflater.from(context).inflate(R.layout.list_item_msg,parent,false);
        MsgViewHolder holder = new MsgViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates MsgViewHolder instances.
        MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
        final MsgBean msgBean = messages.get(position);
        msgViewHolder.bind(msgBean,position);
        // Listeners are set again on every bind, so each one captures the position and bean of the
        // current binding rather than those of a recycled row.
        msgViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ObjTool.isNotNull(onItemClickListener)){
                    onItemClickListener.onItemClick(v,position);
                }

            }
        });

        // Stores the coordinates and returns false, so the event is not consumed and click and
        // long-click still fire for the same gesture.
        msgViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchPoint[0] = (int) event.getRawX();
                touchPoint[1] = (int) event.getRawY();
                return false;
            }
        });

        msgViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (ObjTool.isNotNull(onItemClickListener)){
                    onItemClickListener.onItemLongClick(v,position);
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire; with no listener it returns false and the press falls through.
                    return true;
                }
                return false;
            }
        });



        // Tapping the image/tips block navigates through the message body's jump model; with no
        // jump model the tap does nothing.
        msgViewHolder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjTool.isNotNull(msgBean.getBody().getJump())){
                    JumpModel jumpModel = msgBean.getBody().getJump();
                    // The Android switch value carries several arguments joined by ";;", for
                    // example "a;;b" becomes {"a", "b"}; when it is absent, an empty array is
                    // passed instead.
                    if (ObjTool.isNotNull(jumpModel.getSwitch_value_android())){
                        JumpRouter.jumpBySwitchType(context, jumpModel.getSwitch_type(), jumpModel.getSwitch_value_android().split(";;"),"","",false,null);
                    }else {
                        JumpRouter.jumpBySwitchType(context, jumpModel.getSwitch_type(), new String[0],"","",false,null);
                    }

                }

            }
        });



    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows rather than failing.
        return ObjTool.isNotNull(messages) ? messages.size() : 0;
    }

    /**
     * Returns the live shared array, so its values change with every later touch on any row.
     */
    public int[] getTouchPoint() {
        return touchPoint;
    }

    /**
     * Implements HeadView with empty methods; only bind and the text helpers do work here.
     */
    public class MsgViewHolder extends RecyclerView.ViewHolder implements MsgDetailContract.HeadView {
        @Bind(R.id.item_msg_type_img)
        ImageView mItemMsgTypeImg;
        @Bind(R.id.item_msg_type_txt)
        TextView mItemMsgTypeTxt;
        @Bind(R.id.item_msg_publish_time_txt)
        TextView mItemMsgPublishTimeTxt;
        @Bind(R.id.item_msg_status_view)
        View mItemMsgStatusView;
        @Bind(R.id.item_msg_content_layout)
        RelativeLayout mItemMsgContentLayout;
        @Bind(R.id.item_msg_content_txt)
        TextView mItemMsgContentTxt;
        @Bind(R.id.go_btn_img)
        ImageView mGoBtnImg;
        @Bind(R.id.item_content_view)
        ContentView  mContentView;
        @Bind(R.id.expand_collapse_btn_txt)
        TextView  mECBtnTxt;


        public MsgViewHolder(View itemView) {
            super( itemView );
            ButterKnife.bind( this,itemView );
        }

        public void bind(final MsgBean msgBean, final int position) {

            if (ObjTool.isNotNull(msgBean)){
                // Systype 0, 1 and 2 pick the system, interaction and activity icon and label;
                // every other value uses the "other" icon and label.
                switch (msgBean.getSystype()){
                    case 0 :
                        ImageLoader2.getInstance().displayImage(context, mItemMsgTypeImg, R.drawable.icon_msg_type_sys, R.drawable.defaut_img_320_320);
                        mItemMsgTypeTxt.setText("系统消息");
                        break;
                    case 1 :
                        ImageLoader2.getInstance().displayImage(context, mItemMsgTypeImg, R.drawable.icon_msg_type_interaction, R.drawable.defaut_img_320_320);
                        mItemMsgTypeTxt.setText("互动消息");
                        break;
                    case 2 :
                        ImageLoader2.getInstance().displayImage(context, mItemMsgTypeImg, R.drawable.icon_msg_type_action, R.drawable.defaut_img_320_320);
                        mItemMsgTypeTxt.setText("活动消息");
                        break;
                   default:
                       ImageLoader2.getInstance().displayImage(context, mItemMsgTypeImg, R.drawable.icon_msg_type_other, R.drawable.defaut_img_320_320);
                       mItemMsgTypeTxt.setText("其他消息");
                       break;
                }


                // send_time must match yyyy-MM-dd HH:mm:ss to be parsed into milliseconds before
                // it is turned into a friendly time string.
                mItemMsgPublishTimeTxt.setText(TimeUtil.formatFriendlyTime(TimeUtil.parseToMillis(msgBean.getSend_time(), "yyyy-MM-dd HH:mm:ss")));
                mItemMsgContentTxt.setText(buildMessageText(msgBean));
                // The unread dot shows only for a logged-in user whose message has ifreaded 0;
                // when logged out it is always hidden.
                if(UserSession.isLoggedIn()) {
                if (msgBean.getIfreaded() == 0) {
                        mItemMsgStatusView.setVisibility(View.VISIBLE);
                    } else {
                        mItemMsgStatusView.setVisibility(View.GONE);
                    }
                }else {
                    mItemMsgStatusView.setVisibility(View.GONE);
                }

                if (msgBean.getUitype() == 0){
                    mGoBtnImg.setVisibility(View.GONE);
                }else if (1 == msgBean.getUitype()){
                    mGoBtnImg.setVisibility(View.VISIBLE);
                }


                // Only the first image URL is used; with no image list the URL stays empty.
                String imgUrl = "";
                if (ObjTool.isNotNull(msgBean.getBody().getImg())){
                    imgUrl = msgBean.getBody().getImg().get(0);
                }

                // The expand state lives on the message body so it survives row recycling:
                // "collapse" limits the text to 3 lines, and any other value, including unset,
                // shows every line.
                if ("collapse".equals(msgBean.getBody().getMsgExpandStatus())){
                    mItemMsgContentTxt.setMaxLines(3);
                    mECBtnTxt.setText(context.getResources().getString(R.string.expand));
                }else {
                    mItemMsgContentTxt.setMaxLines(Integer.MAX_VALUE);
                    mECBtnTxt.setText(context.getResources().getString(R.string.collapse));
                }

                // Posting defers the check until the TextView has been laid out, when getLayout
                // can return a real layout; before that it may be null, which hides the button.
                mItemMsgContentTxt.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = mItemMsgContentTxt.getLayout();
                        if (ObjTool.isNotNull(layout)){
                            int lines =  layout .getLineCount();
                            // Parsed as lines > 3 || (lines > 0 && ellipsized), so the lines > 0
                            // guard keeps getEllipsisCount from being called with index -1 when
                            // the layout has no lines.
                            if (lines > 3||lines > 0 && layout.getEllipsisCount( lines-1 ) > 0) {//如果行数大于3或者最后一行ellipsisCount>0
                                //（即表示此TextView内容显示不全）
                                mECBtnTxt.setVisibility( View.VISIBLE );
                            }else{
                                //否则隐藏该按钮
                                mECBtnTxt.setVisibility( View.GONE );
                            }
                        }else {
                            //否则隐藏该按钮
                            mECBtnTxt.setVisibility( View.GONE );
                        }

                    }
                } );

                mECBtnTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Decides by the current line count: text showing more than 3 lines is
                        // collapsed to 3, and otherwise it is expanded. The choice is written back
                        // to the body so a later bind restores it.
                        if (mItemMsgContentTxt.getLineCount()>3){
                            mItemMsgContentTxt.setMaxLines(3);
                            mECBtnTxt.setText(context.getResources().getString(R.string.expand));
                            msgBean.getBody().setMsgExpandStatus("collapse");
                        }else {
                            mItemMsgContentTxt.setMaxLines(Integer.MAX_VALUE);
                            mECBtnTxt.setText(context.getResources().getString(R.string.collapse));
                            msgBean.getBody().setMsgExpandStatus("expand");
                        }

                    }
                });

                // The block is shown when there is an image URL or tips text, and setData receives
                // both.
                if (ObjTool.isNotNull(imgUrl)||ObjTool.isNotNull(msgBean.getBody().getTips())  ){
                    mContentView.setVisibility( View.VISIBLE );
                    mContentView.setData( imgUrl ,msgBean.getBody().getTips());
                }else {
                    mContentView.setVisibility( View.GONE );
                }

            }

        }

        @Override
        public void initTitle() {

        }

        @Override
        public void initRightText() {

        }

        @Override
        public void setRightVisible(boolean isShow) {

        }

        /**
         * Splits the message on "<{" and "}>", which makes every odd index a placeholder name. For
         * example, "Hi <{nick}>, done" gives {"Hi ", "nick", ", done"}, so index 1 is resolved and
         * coloured. A message that starts with "<{" still works, because the split keeps an empty
         * first element and the placeholder stays at an odd index.
         */
        private SpannableStringBuilder buildMessageText(MsgBean bean) {
            String msg = bean.getBody().getMessage();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (msg.contains("<{")) {
                String msgArr[] = msg.split("<\\{|\\}>");
                for (int i = 0; i < msgArr.length; i++) {
                    if (isOdd(i)) {
                        String resultStr = resolveTemplateValue(bean, msgArr[i]);
                        ssb.append(resultStr);
                        ForegroundColorSpan representSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.msg_notice_color));
                        // The span runs from the length before the append to the length after it,
                        // so it covers exactly the resolved value just added.
                        ssb.setSpan(representSpan, ssb.length() - resultStr.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        ssb.append(msgArr[i]);
                    }
                }
            } else {
                ssb.append(msg);
            }
            return ssb;
        }

        /**
         * Turns a placeholder name into a getter name by upper-casing its first letter, so "nick"
         * becomes getNick, and invokes it. getDeclaredMethod only finds methods declared on the
         * bean's own class. When the getter is missing, or its value fails ObjTool.isNotNull, on a
         * MsgBean, the lookup is retried on its body. Any other failure or empty result returns
         * the placeholder name itself.
         */
        private String resolveTemplateValue(Object bean, String methodStr) {
            if (ObjTool.isNotNull(bean) && ObjTool.isNotNull(methodStr)) {
                try {
                    String methodName = "get" + methodStr.substring(0, 1).toUpperCase() + methodStr.substring(1);
                    Method method = bean.getClass().getDeclaredMethod(methodName);
                    Object value = method.invoke(bean);
                    // Concatenating with "" converts the non-null value to a string through
                    // toString.
                    String result = value == null ? null : "" + value;
                    if (ObjTool.isNotNull(result)){
                        return result;
                    }else {
                        if (bean instanceof MsgBean) {
                            return resolveTemplateValue(((MsgBean) bean).getBody(), methodStr);
                        }
                    }

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    if (bean instanceof MsgBean) {
                        return resolveTemplateValue(((MsgBean) bean).getBody(), methodStr);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // nothing resolved: keep the placeholder name itself
                return methodStr;
            }
            // Returns an empty string when ObjTool.isNotNull rejects the bean or the name.
            return "";
        }

        private boolean isOdd(int index) {
            // Tests the lowest bit, which gives true for 1, 3, 5 and so on with the non-negative
            // indexes used here.
            return (index & 1) != 0;
        }
    }


}
