/*
 * Drives a RecyclerView grid of picked attachments, images with filetype 1 and videos with
 * filetype 2, plus a trailing add tile. getItemCount adds one slot past fileItems while the list
 * holds 1 to 8 items, and bindImage treats position == fileItems.size() as that add tile. Each
 * item tile shows a thumbnail, an upload progress label and a delete button. Taps open the image
 * browser or the video player, or report delete and add through FileDeleteListener. addFileItem
 * puts new items at index 0 and replaces a leading video instead of pushing it back.
 */
package com.jalrirex.readilyshoot.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.readilyshoot.EditAct;
import com.jalrirex.readilyshoot.ImageCompressor;
import com.jalrirex.readilyshoot.listener.FileDeleteListener;
import com.jalrirex.readilyshoot.img.ImageBrowseStrActivity;
import com.jalrirex.readilyshoot.img.settings.UriUtils;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.vrecorder.VideoPlayerActivity;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.ObjTool;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ItemImgSelectAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private FileDeleteListener deleteListener;
    /**
     * Owned list: setFileItems copies into it and never swaps the object, so a reference from
     * getFileItems stays tied to the adapter.
     */
    private ArrayList<FileItem> fileItems = new ArrayList();
    /**
     * Image paths handed to the image browser; the adapter passes this list on but never changes
     * it.
     */
    private ArrayList<String> selectedPaths;

    public void onBindViewHolder(RecyclerView.ViewHolder w, int i) {
        bindImage((ItemImgSelectAdapter.ImgViewHolder) w, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createImgViewHolder(viewGroup, i);
    }

    public ItemImgSelectAdapter(Activity tContext, FileDeleteListener listener, ArrayList<String> imgSelectedList) {
        this.activity = tContext;
        this.deleteListener = listener;
        this.selectedPaths = imgSelectedList;
    }

    public ImgViewHolder createImgViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root gets no layout params from the RecyclerView;
        // ImgViewHolder sizes its layout view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addation_img, null);
        return new ImgViewHolder(v);
    }

    public void bindImage(ImgViewHolder holder, int position) {
        LogUtils.e("pos==" + position + "/" + getItemCount());
        // The add tile has no item: with 3 items, position 3 yields null here.
        final FileItem currentItem = position == fileItems.size() ? null : fileItems.get(position);
        // Holders are recycled, so all four views are reset before this position's state is
        // applied.
        holder.imgDel.setVisibility(View.VISIBLE);
        holder.tvProgress.setVisibility(View.VISIBLE);
        holder.img.setVisibility(View.VISIBLE);
        holder.imgVideoFlag.setVisibility(View.GONE);

        if (currentItem == null) {
            holder.img.setImageResource(R.drawable.ssp_btn_tianjia_normal);
            holder.imgDel.setVisibility(View.GONE);
            holder.tvProgress.setVisibility(View.GONE);
        }

        if (position < fileItems.size()) {
            String url = currentItem.getImgurl();
            if (currentItem.getFiletype() == 1) { //图片
                if (!url.startsWith("http")) {
                    try {
                        Picasso.with(activity).load("file://" + url).resize(AppConstants.IMAGE_SIZE_150, AppConstants.IMAGE_SIZE_150).into(holder.img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Picasso.with(activity).load(url).resize(AppConstants.IMAGE_SIZE_150, AppConstants.IMAGE_SIZE_150).into(holder.img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (currentItem.getFiletype() == 2) { //视频
                if (currentItem != null && currentItem.getImagePath() != null) { //视频
                    // Video tiles load from getImagePath through Glide, showing one drawable while
                    // loading and another on error.
                    RequestManager instance = Glide.with(activity);
                    instance.load(UriUtils.toUri(currentItem.getImagePath())).placeholder(R.drawable.ssp_shot_icon).error(R.drawable.default_img_conlist).into(holder.img);

                } else {
                    holder.img.setImageResource(R.drawable.default_img_conlist);
                }
                // The video flag is shown only here; the reset above hides it for images and for
                // the add tile.
                holder.imgVideoFlag.setVisibility(View.VISIBLE);
            }
            // The listener tells deleteListener first, then removes the item at the position
            // captured at bind time and redraws the whole grid.
            holder.imgDel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteListener.onFileDelete(currentItem.getImagePath());
                    if (currentItem.getFiletype() == 2) {
                        // Clearing EditAct.videoPath also stops the one-slot shift applied to the
                        // browser index below.
                        EditAct.videoPath = null;
                    }
                    fileItems.remove(position);
                    notifyDataSetChanged();
                }
            });

            // A progress of 0 shows the not-uploaded label, a positive value prints as a
            // percentage such as "45%", and a negative value shows the upload-failed label.
            if (currentItem.getProgress() == 0L) {
                holder.tvProgress.setText("未上传");
            } else if (currentItem.getProgress() > 0L) {
                holder.tvProgress.setText(currentItem.getProgress()+"%");
            } else if (currentItem.getProgress() < 0L) {
                holder.tvProgress.setText("上传失败");
            }
        }else{
            holder.img.setImageResource(R.drawable.ssp_btn_tianjia_normal);
            holder.imgDel.setVisibility(View.GONE);
            holder.tvProgress.setVisibility(View.GONE);
        }

        // One listener for every tile; the position check decides whether it is the add tile or an
        // item.
        holder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (position == fileItems.size()) {
                    deleteListener.onAddClick();
                } else{
                    if (fileItems.get(position).getFiletype() == 1) { //图片
                        // Index example: with a video at slot 0 and EditAct.videoPath set, the
                        // image at position 2 opens the browser at index 1 of selectedPaths.
                        Intent intent = new Intent(activity, ImageBrowseStrActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("data", selectedPaths);
                        //有视频时视频占第一位，图片索引需要-1
                        intent.putExtra("extra_index", position - (EditAct.videoPath==null?0:1));
                        activity.startActivity(intent);
                    } else if (fileItems.get(position).getFiletype() == 2) { //视频

                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("path", fileItems.get(position).getImagePath());
                        // The result returns to the hosting activity under request code 0X54.
                        activity.startActivityForResult(intent, 0X54);
                    }
                }
            }
        });
    }


    public long getItemId(int position) {
        return position;
    }

    public int getItemCount() {
        // The add tile appears only for 1 to 8 items: 0 items gives 0, 5 gives 6, and 9 gives 9
        // with no add tile.
        int count = fileItems.size();
        if(fileItems.size() <9 && fileItems.size() != 0){
            count++;
        }
        return count;
    }

    public void clear() {
        fileItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches on getFilepath, not getImagePath, and returns the first match or null; path must not
     * be null because equals is called on it.
     */
    public FileItem findItemByPath(String path) {
        for (int i=0; i<fileItems.size(); i++) {
            if (path.equals(fileItems.get(i).getFilepath())) {
                return fileItems.get(i);
            }
        }
        return null;
    }

    public FileItem getFileItem(int i) {
        return fileItems.get(i);
    }

    public void setSelectedPaths(ArrayList<String> mSelectPath) {
        this.selectedPaths = mSelectPath;
    }

    public ArrayList<FileItem> getFileItems() {
        return fileItems;
    }

    public void setFileItems(ArrayList<FileItem> data) {
        // Both branches clear the old items; a list that fails ObjTool.isNotNull leaves the grid
        // empty.
        if (ObjTool.isNotNull(data)) {
            fileItems.clear();
            fileItems.addAll(data);
            notifyDataSetChanged();
        } else {
            fileItems.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * If the first item is a video, the new item takes its place, unless both share the same image
     * path, in which case nothing changes. Otherwise the new item is inserted before the rest.
     * notifyDataSetChanged runs even when data is rejected.
     */
    public void addFileItem(FileItem data) {
        if (ObjTool.isNotNull(data)) {
            if (fileItems.size() > 0) {
                if (fileItems.get(0).getFiletype() == 2) { //视频类型
                    if (!fileItems.get(0).getImagePath().equals(data.getImagePath())) {
                        fileItems.remove(0);
                        fileItems.add(0, data);
                    }
                } else {
                    fileItems.add(0, data);
                }
            } else {
                fileItems.add(data);
            }
        }
        notifyDataSetChanged();
    }

    class ImgViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img)
        ImageView img;
        @Bind(R.id.img_del)
        ImageView imgDel;
        @Bind(R.id.tv_progress)
        TextView tvProgress;
        @Bind(R.id.layout)
        View layout;

        @Bind(R.id.img_video_flag)
        public View imgVideoFlag;

        ImgViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Three square tiles fit across the screen width minus dp50: if dp50 resolves to 150
            // px on a 1080 px screen, each tile is (1080 - 150) / 3 = 310 px.
            int w = (ScreenUtil2.getScreenWidth(activity) - activity.getResources().getDimensionPixelOffset(R.dimen.dp50))/3;
            layout.setLayoutParams(new AbsListView.LayoutParams(w, w));
        }
    }

    class CompressTask extends AsyncTask {
        Context context;
        private long startTime;
        private ArrayList<FileItem> items;

        public CompressTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // This snapshot is taken on the UI thread before doInBackground. It copies the list
            // but shares the FileItem objects, so changes made in the background show up in
            // fileItems.
            items = new ArrayList<FileItem>(fileItems);
        }

        protected void onPostExecute(Object result) {
            String str = (String) result;
            onCompressFinished(str);
        }

        protected String compressImages(String... strings) {
            long time0 = System.currentTimeMillis();
            int itemSize = items.size();
            for (int i=0; i<itemSize; i++) {
                FileItem fileItem = items.get(i);
                // Only images with a path and more than 1024*1024 = 1048576 bytes qualify: a
                // 2,000,000-byte photo is compressed, and a 900,000-byte one is kept.
                boolean isNeedCompress = ObjTool.isNotNull(fileItem.getImagePath()) && fileItem.getFiletype() == 1 && fileItem.getFilesize() > (1024*1024*1);
                com.evnoto.util.LogUtils.e("isNeedCompress"+isNeedCompress + ",filesize0=="+(fileItem.getFilesize() > (1024*1024*1))+","+fileItem.getImagePath());
                if (isNeedCompress) { //如果是图片，且1M以上才进行压缩
                    String mFilename = ImageCompressor.getInstance(context).compress(fileItem.getImagePath());
                    File compressedImage = new File(mFilename);
                    // After compression the item points at the compressed file and takes its size,
                    // which changes what the grid loads on the next redraw.
                    if (ObjTool.isNotNull(compressedImage)){
                        fileItem.setImagePath(compressedImage.getAbsolutePath());
                        fileItem.setFilesize(compressedImage.length());
                    }
                    com.evnoto.util.LogUtils.e("filesize1=="+fileItem.getFilesize());
                }
            }
            com.evnoto.util.LogUtils.e("time1=="+(System.currentTimeMillis()-time0));

            return "";
        }


        protected Object doInBackground(Object[] os) {
            return compressImages();
        }

        protected void onCompressFinished(String result) {
            notifyDataSetChanged();
        }
    }
}
