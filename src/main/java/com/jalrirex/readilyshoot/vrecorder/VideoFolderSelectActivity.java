/*
 * Lists the device's local video folders, found by querying MediaStore on a background task, and
 * hands the chosen folder to VideoItemSelectActivity. onCreate reads the fromMulti flag, wires the
 * list to an adapter and starts loadFolders. Its AsyncTask runs queryVideoFolders off the main
 * thread, then stores the result both in the folders field and in the adapter. When a row is
 * tapped, its position indexes that same folders list. A RESULT_OK from the item screen is passed
 * back unchanged through setResult and this screen finishes, so the returned Intent reaches
 * whoever started this screen.
 */
package com.jalrirex.readilyshoot.vrecorder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.adpter.VideoFolderAdapter;
import com.jalrirex.readilyshoot.model.Video;
import com.jalrirex.readilyshoot.model.VideoFolder;
import com.evnoto.util.LogUtils;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.weibo.sdk.util.FileUtils;
import com.yixia.weibo.sdk.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class VideoFolderSelectActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    private ListView folderListView;
    private VideoFolderAdapter folderAdapter;
    private ArrayList<VideoFolder> folders;
    /**
     * Set from the "fromMulti" intent extra (false when absent); it only decides which request
     * code the item screen is started with.
     */
    private boolean fromMulti;

    public static final String[] PROJECTION_ID_DATA = { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID };
    public static final String GIF_SELECTION = MediaStore.Video.Media.DATA + " like '%.gif'";

    protected View loadingView;
    protected TextView noDataView;
    protected TextView leftTitleView;
    protected TextView titleView;
    protected TextView rightTitleView;

    /**
     * Request code used when fromMulti is set; 82 is used otherwise, and onActivityResult treats
     * both codes the same way.
     */
    private static final int REQUEST_CODE_MULTI = 200;
    private static final int REQUEST_CODE_SINGLE = 201;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_import_image_folder);
        fromMulti = getIntent().getBooleanExtra("fromMulti", false);
        // The adapter must exist before initView, which attaches it to the list view, and
        // loadFolders runs last because its result goes to that adapter.
        folderAdapter = new VideoFolderAdapter(this);
        this.pageName = "本地视频列表";
        initView();
        loadFolders();
    }

    private void loadFolders() {

        // The progress dialog stays up until updateFolders runs on the main thread, whether the
        // query succeeded or not.
        showProgressDialog("视频搜寻中..");
        new AsyncTask<Void, Void, ArrayList<VideoFolder>>() {
            @Override
            protected ArrayList<VideoFolder> doInBackground(Void... params) {
                return queryFolders(params);
            }

            @Override
            protected void onPostExecute(ArrayList<VideoFolder> result) {
                updateFolders(result);
            }

            // Any exception during the query returns null; updateFolders then shows a message and
            // an empty list.
            protected ArrayList<VideoFolder> queryFolders(Void... params) {
                ArrayList<VideoFolder> folderList = null;
                try {
                    List<VideoFolder> _folderList = queryVideoFolders();
                    // queryVideoFolders builds its result as an ArrayList, so this cast holds for
                    // the list it returns.
                    folderList = (ArrayList<VideoFolder>) _folderList;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return folderList;
            }

            protected void updateFolders(ArrayList<VideoFolder> folders) {
                // Reached through onPostExecute, so this runs on the main thread, where dismissing
                // the dialog and updating the adapter are allowed.
                super.onPostExecute(folders);

                dismissProgressDialog();
                if (folders == null) {
                    folders = new ArrayList<VideoFolder>();
                    Toast.makeText(VideoFolderSelectActivity.this, "视频搜寻失败", Toast.LENGTH_SHORT).show();
                }
                // The field and the adapter get the same list, so a row position in onItemClick
                // indexes the folder shown in that row.
                VideoFolderSelectActivity.this.folders = folders;
                folderAdapter.setFolders(VideoFolderSelectActivity.this.folders);
            }
        }.execute();
    }

    @Override
    public void initView() {
        folderListView = (ListView) findViewById(R.id.folder_list);
        folderListView.setAdapter(folderAdapter);
        loadingView = findViewById(R.id.loading);
        noDataView = (TextView) findViewById(R.id.nodata);
        findViewById(R.id.tv_title_right).setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_tv);
        View vtl = findViewById(R.id.title_left_img);
        if (vtl instanceof TextView) {
            leftTitleView = (TextView) vtl;
        }
        View vtr = findViewById(R.id.tv_title_right);
        if (vtr instanceof TextView) {
            rightTitleView = (TextView) vtr;
        }

        leftTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        folderListView.setOnItemClickListener(this);

        titleView.setText("视频文件夹");
    }

    @Override
    public void initData() {

    }

    /**
     * Groups readable videos by parent folder, keyed by the folder path lowercased, so paths
     * differing only in letter case merge into the entry created first. Rows come newest first,
     * which makes each folder's _id, url and path those of its newest readable file, while video
     * holds the newest one lasting at least 3 s. Only such videos are counted; folders with a
     * count of 0 are dropped and the rest are sorted by name.
     */
    protected List<VideoFolder> queryVideoFolders() {
        String[] VIDEO_PROJECTION = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA };
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null,
                null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        HashMap<String, VideoFolder> mDataResult = new HashMap<String, VideoFolder>();

        if (cursor != null) {

            final int idxId = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            final int idxModified = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
            // The DURATION column, which MediaStore gives in milliseconds.
            final int idxDuration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            final int idxData = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            while (cursor.moveToNext()) {

                long _id = cursor.getLong(idxId);
                long modified = cursor.getLong(idxModified);
                int duration = cursor.getInt(idxDuration);
                String path = cursor.getString(idxData);
                if (StringUtils.isNotEmpty(path)) {
                    final File file = new File(path);
                    // Files the app cannot read are skipped entirely and never create a folder
                    // entry.
                    if (file != null && file.canRead()) {
                        String folder = file.getParent();
                        String folder2 = file.getParent() + File.separator;

                        // Lowercasing the key is what merges folders whose paths differ only in
                        // letter case.
                        String folderKey = folder.toLowerCase(Locale.CHINESE);
                        /**
                         * 过滤掉t开头的目录
                         */
                        if (StringUtils.isNotEmpty(folder) && (!folder.startsWith("t") || StringUtils.equals("t", folder))
                                && StringUtils.isNotEmpty(folder) && !folder.startsWith("t")
                                && !StringUtils.equals("t", folder2)) {

                            // This point is reached only when the folder path is non-empty and
                            // does not start with "t"; folder2 always ends with a separator, so
                            // its comparison with "t" never rejects a folder.
                            boolean isMoreThan3s = false;
                            // The threshold is 3000 ms: a 2999 ms clip still creates or keeps its
                            // folder entry but is neither counted nor chosen as video, while a
                            // 3000 ms clip is both.
                            if (duration >= 1000 * 3) {
                                isMoreThan3s = true;
                            }

                            VideoFolder iFolder = null;

                            // A new entry records this row's path as url even when the clip is
                            // shorter than 3 s, so url can point to a different file than video.
                            if (!mDataResult.containsKey(folderKey)) {
                                iFolder = new VideoFolder();
                                iFolder._id = _id;
                                iFolder.path = folder;
                                iFolder.name = FileUtils.getFileName(folder);
                                iFolder.url = path;
                                if (isMoreThan3s) {
                                    iFolder.video = buildVideo(_id, path, modified, duration);
                                }
                                mDataResult.put(folderKey, iFolder);
                            } else {
                                iFolder = mDataResult.get(folderKey);
                                // video is filled only once, by the first qualifying clip met,
                                // which under the descending sort is the newest one.
                                if (iFolder.video == null) {
                                    if (isMoreThan3s) {
                                        iFolder.video = buildVideo(_id, path, modified, duration);
                                    }
                                }
                            }
                            // Example: a folder whose newest file runs 2 s and whose older file
                            // runs 5 s ends with url at the 2 s file, video at the 5 s file and
                            // count 1.
                            if (iFolder != null && isMoreThan3s) {
                                iFolder.count++;
                            }
                        }
                    }
                }
            }
            cursor.close();
        }

        // The map holds one object per folder key; its values are copied into a list that can then
        // be filtered and sorted.
        final Set<VideoFolder> resultSet = new HashSet<VideoFolder>(mDataResult.values());
        List<VideoFolder> result = new ArrayList<VideoFolder>(resultSet);

        // 剔除一个视频文件都没有的文件夹
        Iterator<VideoFolder> it = result.iterator();
        while (it.hasNext()) {
            VideoFolder folder = it.next();
            // Folders whose videos are all under 3 s have count 0 and are removed here.
            if (folder.count == 0) {
                it.remove();
            }
        }
        Collections.sort(result, new Comparator<VideoFolder>() {
            @Override
            public int compare(VideoFolder lhs, VideoFolder rhs) {
                return compareByName(lhs, rhs);
            }

            public int compareByName(VideoFolder lhs, VideoFolder rhs) {
                // String.compareTo orders by UTF-16 code unit, so the comparison is case-sensitive
                // and uppercase names sort before lowercase ones.
                return lhs.name.compareTo(rhs.name);
            }
        });
        return result;
    }

    /**
     * Orientation stays 0 unless DeviceUtils.hasJellyBeanMr1() holds and the rotation tag reads as an integer. A failed
     * read is logged with the path and playback info keeps 0.
     */
    private Video buildVideo(long id, String path, long modified, long duration) {
        int orientation = 0;

        // The retriever is created even when the rotation read is skipped, and it is released
        // below in either case.
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        if (DeviceUtils.hasJellyBeanMr1()) {
            try {
                m.setDataSource(path);
                String orientationStr = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                orientation = ConvertUtils.parseInt(orientationStr, 0);
            } catch (Exception e) {
                LogUtils.e("path = " + path);
            }
        }
        try {
            // Release sits in its own try, so a failure there is only logged and the Video is
            // still built and returned.
            m.release();
        } catch (Exception e) {
            LogUtils.e("path = " + path);
        }
        Video video = new Video(path, modified, duration);
        video._id = id;
        video.orientation = orientation;
        return video;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from title_left_img are handled, by going back; other view ids do nothing.
        switch (v.getId()) {
            case R.id.title_left_img:
                onBackPressed();
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
     * int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.e("onItemClick");
        // position indexes the folders list that updateFolders also gave the adapter.
        final VideoFolder folder = folders.get(position);
        if (folder != null && StringUtils.isNotEmpty(folder.path)) {
            final Intent intent = new Intent(this, VideoItemSelectActivity.class);
            // Extras from the intent that opened this screen, including fromMulti when present,
            // are passed on to the item screen, with the folder path and name added.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("folder", folder.path);
            bundle.putString("foldername", folder.name);
            intent.putExtras(bundle);
            if (fromMulti) {
                startActivityForResult(intent, REQUEST_CODE_MULTI);
            } else {
                startActivityForResult(intent, 82);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result leaves this screen open so another folder
        // can be picked.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_MULTI) {
                // The item screen's result Intent is returned as it is, and then this screen
                // closes.
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (requestCode == 82) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
