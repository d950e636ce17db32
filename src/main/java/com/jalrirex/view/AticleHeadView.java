/*
 * Shows one article's header: publisher avatar and nickname, publish time, text body, an adopted
 * marker and a grid of media thumbnails. Each constructor inflates head_aticle_activity into this
 * view and binds its fields through ButterKnife. The caller runs initGridView to create the grid's
 * backing list and adapter, then setData. setData fills the publisher row and the content row, and
 * finally refills that list and refreshes the adapter. Failures while reading the article are
 * caught and printed, and rows already filled stay as they are.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.readilyshoot.detail.ImageGridAdapter;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AticleHeadView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    @Bind(R.id.publisher_header_img)
    ImageView publisherHeaderImg;
    @Bind(R.id.publisher_nickname_txt)
    TextView publisherNicknameTxt;
    @Bind(R.id.publish_date)
    TextView tvPublishDate;
    @Bind(R.id.publish_content_txt)
    TextView publishContentTxt;
    @Bind(R.id.publish_content_img_grid)
    NoScrollGridView publishContentImgGrid;
    @Bind(com.jalrirex.app.R.id.img_adopted)
    ImageView imgAdopted;

    /**
     * Holds one map per grid cell, with the keys item_type, item_img_url and item_file_url. The
     * adapter shares this list, so it is cleared and refilled in place rather than replaced.
     */
    public ArrayList<HashMap<String,String>> mDataList;
    private ImageGridAdapter mAdapter;

    private AticleBean aticleBean;

    public AticleHeadView(Context context) {
        super(context);
        init(context);
    }

    public AticleHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AticleHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // With this view as root and attachToRoot true, inflate returns this view itself, so
        // binding homeView fills this object's @Bind fields.
        View homeView= LayoutInflater.from(mContext).inflate(R.layout.head_aticle_activity, this);
        ButterKnife.bind(homeView);

        publisherHeaderImg.setOnClickListener(this);
        publisherNicknameTxt.setOnClickListener(this);

    }

    /**
     * Must run before setData, because initGridData clears mDataList and notifies mAdapter, and
     * both are created only here. Calling it again swaps in a fresh empty list and adapter. A null
     * listener leaves the grid's current item click handler in place.
     */
    public void initGridView(AdapterView.OnItemClickListener onItemClickListener) {
        mDataList= new ArrayList<>();
        mAdapter= new ImageGridAdapter(mContext, mDataList);
        publishContentImgGrid.setAdapter(mAdapter);
        if (ObjTool.isNotNull(onItemClickListener)) {
            publishContentImgGrid.setOnItemClickListener(onItemClickListener);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    public void setData(AticleBean aticle) {
        this.aticleBean= aticle;
        // A null article is still stored in aticleBean, but no view is changed.
        if (ObjTool.isNotNull(aticleBean)) {
            initPublisherData();
            initPublishContentData();
        }
    }

    private void initPublisherData() {
        try {
            String nikename = aticleBean.getUsername();
            String imgUrl = aticleBean.getAvatar();

            publisherNicknameTxt.setText(nikename);
            ImageLoader2.getInstance().displayImage(mContext, publisherHeaderImg, imgUrl, R.drawable.def_user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initPublishContentData() {
        try {
            String publishDate= aticleBean.getArticle_addtime();
            String articleChannel= aticleBean.getChannel_name();
            String publishContent = aticleBean.getArticle_content();

            // The video item, when present, is added first, so it takes grid cell 0 ahead of all
            // images.
            List<FileItem> fileItemList= new ArrayList<>();
            if (com.evnoto.util.ObjTool.isNotNull(aticleBean.getVideoItem())) {
                fileItemList.add(aticleBean.getVideoItem());
            }
            if (com.evnoto.util.ObjTool.isNotNull(aticleBean.getImgFileList())) {
                fileItemList.addAll(aticleBean.getImgFileList());
            }

            // Only the status string "7" shows the marker; any other value, null included, hides
            // it.
            if ("7".equals(aticleBean.getArticle_status())) {
                imgAdopted.setVisibility(VISIBLE);
            } else {
                imgAdopted.setVisibility(GONE);
            }

            // The stored time is read as seconds: appending "000" turns it into milliseconds, so
            // "12" parses as 12000. A null or non-numeric value throws here, so the body text and
            // the grid are skipped for that article.
            tvPublishDate.setText(TimeUtil.formatTime(Long.valueOf(Long.parseLong(publishDate + "000"))));
            publishContentTxt.setText(publishContent == null ? "" : publishContent);

            initGridData(fileItemList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGridData(List<FileItem> fileInfoList) {
        mDataList.clear();
        try {
            // A failure partway through keeps the entries added so far; the columns are still
            // sized and the adapter still notified below.
            for (FileItem file: fileInfoList) {
                HashMap<String, String> itemMap= new HashMap<>();
                itemMap.put("item_type", file.getFiletype() + "");
                itemMap.put("item_img_url", file.getImgurl());
                itemMap.put("item_file_url", file.getFileurl());
                mDataList.add(itemMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Columns follow the item count up to three: two items give two columns, and five give
        // three columns over two rows. An empty list sets zero columns.
        if (mDataList.size() < 3) {
            publishContentImgGrid.setNumColumns(mDataList.size());
        } else {
            publishContentImgGrid.setNumColumns(3);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setViewCount(String size) {
    }

    public void setCommentCount(int commentSize) {
        if (commentSize != 0) {
            String size= ""+ commentSize;
        }
    }

    public int getCommentHeadTop() {
        return 0;
    }

    public int getCommentTitleHeight() {
        return 0;
    }

}
