/*
 * Binds rows of up to two videos into a list, each cell showing a thumbnail, file name, size text
 * and duration. Tapping a thumbnail returns that video's url to the calling activity as its
 * result, unless the video is larger than EditAct.maxVideoSize. getView reuses inflated rows
 * through a ViewHolder kept in the view tag, and the click listener finds the tapped Video through
 * the ImageView tag set during binding.
 */
package com.jalrirex.readilyshoot.vrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.EditAct;
import com.jalrirex.readilyshoot.model.Video;
import com.evnoto.util.AppTool;
import com.yixia.weibo.sdk.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectAdapter extends BaseAdapter {

    /**
     * Holds the two cells of one row: index 0 maps to the views with suffix 1 and index 1 to those
     * with suffix 2.
     */
    public static class ViewHolder {
        public ImageView[] icons = new ImageView[2];
        public TextView[] names = new TextView[2];
        public TextView[] sizes = new TextView[2];
        public TextView[] durations = new TextView[2];
        public RelativeLayout[] layouts = new RelativeLayout[2];

        public ViewHolder(View convertView) {
            layouts[0] = (RelativeLayout) convertView.findViewById(R.id.layout1);
            icons[0] = (ImageView) convertView.findViewById(R.id.icon1);
            names[0] = (TextView) convertView.findViewById(R.id.name1);
            sizes[0] = (TextView) convertView.findViewById(R.id.size1);
            durations[0] = (TextView) convertView.findViewById(R.id.time1);

            layouts[1] = (RelativeLayout) convertView.findViewById(R.id.layout2);
            icons[1] = (ImageView) convertView.findViewById(R.id.icon2);
            names[1] = (TextView) convertView.findViewById(R.id.name2);
            sizes[1] = (TextView) convertView.findViewById(R.id.size2);
            durations[1] = (TextView) convertView.findViewById(R.id.time2);
        }
    }

    private ArrayList<VideoItemSelectActivity.VideoRow> items;
    private static final int COLUMN_COUNT = 2;
    private Activity activity;
    private int itemSize;

    /**
     * c must be an Activity, because the click handler sets its result and finishes it; size
     * becomes both the width and height of each cell's layout.
     */
    public VideoSelectAdapter(Context c, int size) {
        activity = (Activity) c;
        itemSize = size;
        items = new ArrayList<VideoItemSelectActivity.VideoRow>();
    }

    /**
     * 显示数据
     */
    public void setItems(ArrayList<VideoItemSelectActivity.VideoRow> result) {
        // Keeps the given list itself rather than a copy, then asks the list view to redraw.
        items = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int index, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            view = inflater.inflate(R.layout.list_item_import_video, viewGroup, false);

            holder = new ViewHolder(view);

            // One listener is shared by both cells of a newly inflated row; it identifies the
            // tapped video by the view's tag, so it stays correct when the row is rebound to other
            // data.
            View.OnClickListener mCheckedOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Video vb = (Video) v.getTag();
                    if (vb != null) {
                        // Integer division gives whole megabytes in the message: a limit of
                        // 52428800 bytes shows as 50.
                        if (vb.size > EditAct.maxVideoSize) {
                            AppTool.tlMsg(activity, "视频大小不能超过" + EditAct.maxVideoSize / 1024 / 1024 + "M");
                            return;
                        }

                        Intent data = new Intent();
                        data.putExtra("data", vb.url);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                }
            };

            for (int i = 0; i < COLUMN_COUNT; i++) {
                ViewGroup.LayoutParams lpItem = holder.layouts[i].getLayoutParams();
                lpItem.width = itemSize;
                lpItem.height = itemSize;

                holder.icons[i].setOnClickListener(mCheckedOnClickListener);
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        int i;
        VideoItemSelectActivity.VideoRow item = (VideoItemSelectActivity.VideoRow) getItem(index);
        List<Video> dataList = item.videos;
        final int size = dataList.size();

        // Cells past the row's video count are made invisible rather than gone, so they keep their
        // space; with one video, cell 0 is shown and cell 1 hidden.
        for (i = 0; i < COLUMN_COUNT; i++) {
            ImageView iv = holder.icons[i];
            TextView durationTv = holder.durations[i];

            TextView sizeTv = holder.sizes[i];
            TextView visitTv = holder.names[i];

            RelativeLayout iconLayout = holder.layouts[i];

            if (i < size) {
                iconLayout.setVisibility(View.VISIBLE);
                Video vb = dataList.get(i);

                // 视频缩略图
                if (vb.faild) {
                    iv.setImageResource(R.drawable.pic_thumb);
                } else {
                    Bitmap bitmap = createThumbnail(vb.url);
                    iv.setImageBitmap(bitmap);
                }
                // Overwritten on every bind, so a recycled cell's click always reports the video
                // it currently shows.
                iv.setTag(vb);


                String infoSize = vb.sizeStr;
                sizeTv.setText(infoSize + "");

                // duration is divided by 1000 before formatting, so 65000 is shown as 65 seconds.
                durationTv.setText(DateUtil.formatSeconds((int) (vb.duration / 1000)));
                String fName = vb.url.trim();
                // Keeps the text after the last slash, so "/sdcard/a.mp4" gives "a.mp4"; with no
                // slash lastIndexOf returns -1 and the whole path is kept.
                String fileName = fName.substring(fName.lastIndexOf("/") + 1);
                visitTv.setText(fileName + "");
            } else {
                iconLayout.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /**
     * Returns a frame chosen by the retriever, or null when the source can't be opened or read;
     * exceptions are printed rather than rethrown, and the finally block releases the retriever
     * whether or not a frame was read.
     */
    public Bitmap createThumbnail(String path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime(); // 获取一帧图片
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
}
