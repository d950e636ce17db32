/*
 * One announcement page: it inflates widget_announce_item_view and shows a ContentStruct's title,
 * description and input time in three text views.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.evnoto.util.ObjTool;

public class AnnounceItemView extends BaseFrameLayout {

    private ContentStruct data = null;

    private TextView topHeaderTv;
    private TextView contentTv;
    private TextView timeTv;

    public AnnounceItemView(Context context) {
        super(context);
        init(context);
    }

    public AnnounceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnnounceItemView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_announce_item_view, this, true);

        topHeaderTv = (TextView)findViewById(R.id.top_header_tv);
        contentTv = (TextView)findViewById(R.id.content_tv);
        timeTv = (TextView)findViewById(R.id.time_tv);


    }

    /**
     * setData relies on init, which every constructor runs, having found the text views that
     * fillPane writes to.
     */
    public void setData(ContentStruct data) {
        this.data = data;
        fillPane();
    }

    /**
     * A null item leaves the texts unchanged. Otherwise each field is turned into text with "" +,
     * so a null field shows as the word null instead of throwing.
     */
    void fillPane() {
        if(ObjTool.isNotNull(data)) {
            topHeaderTv.setText(""+ data.getTitle());
            contentTv.setText(""+ data.getDescription());
            timeTv.setText(""+ data.getInputtime());
        }
    }

}
