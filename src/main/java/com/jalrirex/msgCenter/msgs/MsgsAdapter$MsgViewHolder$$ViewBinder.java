/*
 * Binds the nine view fields of MsgsAdapter.MsgViewHolder from the list_item_msg row through
 * ButterKnife's Finder, and clears them again on unbind. bind looks up each view by its resource
 * id and casts it to the field's declared type. unbind sets the same fields back to null.
 */
package com.jalrirex.msgCenter.msgs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.msgCenter.widget.ContentView;

public class MsgsAdapter$MsgViewHolder$$ViewBinder<T extends MsgsAdapter.MsgViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an exception naming the field in the quoted text if the id
        // is not found in source, so every one of these ids must exist in the inflated row layout.
        View view = finder.findRequiredView(source, R.id.item_msg_type_img, "field 'mItemMsgTypeImg'");
        target.mItemMsgTypeImg = finder.castView(view, R.id.item_msg_type_img, "field 'mItemMsgTypeImg'");
        view = finder.findRequiredView(source, R.id.item_msg_type_txt, "field 'mItemMsgTypeTxt'");
        target.mItemMsgTypeTxt = finder.castView(view, R.id.item_msg_type_txt, "field 'mItemMsgTypeTxt'");
        view = finder.findRequiredView(source, R.id.item_msg_publish_time_txt, "field 'mItemMsgPublishTimeTxt'");
        target.mItemMsgPublishTimeTxt = finder.castView(view, R.id.item_msg_publish_time_txt, "field 'mItemMsgPublishTimeTxt'");
        // mItemMsgStatusView is declared as a plain View, so it is assigned directly with no
        // castView step.
        view = finder.findRequiredView(source, R.id.item_msg_status_view, "field 'mItemMsgStatusView'");
        target.mItemMsgStatusView = view;
        view = finder.findRequiredView(source, R.id.item_msg_content_layout, "field 'mItemMsgContentLayout'");
        target.mItemMsgContentLayout = finder.castView(view, R.id.item_msg_content_layout, "field 'mItemMsgContentLayout'");
        view = finder.findRequiredView(source, R.id.item_msg_content_txt, "field 'mItemMsgContentTxt'");
        target.mItemMsgContentTxt = finder.castView(view, R.id.item_msg_content_txt, "field 'mItemMsgContentTxt'");
        view = finder.findRequiredView(source, R.id.go_btn_img, "field 'mGoBtnImg'");
        target.mGoBtnImg = finder.castView(view, R.id.go_btn_img, "field 'mGoBtnImg'");
        view = finder.findRequiredView(source, R.id.item_content_view, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.item_content_view, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.expand_collapse_btn_txt, "field 'mECBtnTxt'");
        target.mECBtnTxt = finder.castView(view, R.id.expand_collapse_btn_txt, "field 'mECBtnTxt'");
    }

    /**
     * Nulling each field drops the holder's references to its views; the holder must not be used
     * to touch views after this runs.
     */
    @Override
    public void unbind(T target) {
        target.mItemMsgTypeImg = null;
        target.mItemMsgTypeTxt = null;
        target.mItemMsgPublishTimeTxt = null;
        target.mItemMsgStatusView = null;
        target.mItemMsgContentLayout = null;
        target.mItemMsgContentTxt = null;
        target.mGoBtnImg = null;
        target.mContentView = null;
        target.mECBtnTxt = null;
    }
}
