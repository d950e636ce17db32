package com.jalrirex.view;

import android.content.Context;

import com.jalrirex.adapter.CommentListAdapter;

/**
 * The voice comment's listen-and-send page of PopupWindowCommentNew: PlayRecordView, also given the
 * page's comment module, which it does not send (PlayRecordView posts voice comments under the
 * "content" module).
 */
public class PlayRecordViewNew extends PlayRecordView {

    public PlayRecordViewNew(Context context, CommentListAdapter voiceAdapter) {
        super(context, voiceAdapter);
    }

    public void setCatId(String catId, String conId, String replay, String module) {
        setCatId(catId, conId, replay);
    }
}
