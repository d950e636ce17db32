/*
 * Lists the videos of one folder from the device's MediaStore as rows of at most two, built off
 * the main thread. onCreate reads the folder extra and builds the adapter with half the screen
 * width, then wires the views and starts the query. queryRows runs on a worker thread, and
 * onPostExecute shows the empty marker or hands the rows to the adapter. folder is set before
 * initData runs, which the query relies on.
 */
package com.jalrirex.readilyshoot.vrecorder;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one folder ("folder", its name in "foldername"), newest first, two to a row; only
 * those of at least 3 s. A tap returns the video's path under "data" (VideoSelectAdapter).
 */
public class VideoItemSelectActivity extends BaseActivity {

    /** One row of the grid. */
    public static class VideoRow {
        /**
         * Holds up to two videos; queryRows opens a new row once the last one holds two.
         */
        public List<Video> videos = new ArrayList<Video>();
    }

    private VideoSelectAdapter adapter;
    private String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_import_image_folder);
        folder = getIntent().getStringExtra("folder");
        this.pageName = "本地视频";
        // Half the screen width in pixels, e.g. 540 on a screen 1080 pixels wide.
        adapter = new VideoSelectAdapter(this, getResources().getDisplayMetrics().widthPixels / 2);
        initView();
        initData();
    }

    @Override
    public void initView() {
        ((ListView) findViewById(R.id.folder_list)).setAdapter(adapter);
        findViewById(R.id.tv_title_right).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("foldername"));
        findViewById(R.id.title_left_img).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The MediaStore query runs in doInBackground so it does not block the main thread; only
        // onPostExecute touches views.
        new AsyncTask<Void, Void, ArrayList<VideoRow>>() {
            @Override
            protected ArrayList<VideoRow> doInBackground(Void... params) {
                return queryRows();
            }

            @Override
            protected void onPostExecute(ArrayList<VideoRow> rows) {
                // An empty result shows the nodata view; otherwise it is hidden.
                findViewById(R.id.nodata).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.setItems(rows);
            }
        }.execute();
    }

    ArrayList<VideoRow> queryRows() {
        ArrayList<VideoRow> rows = new ArrayList<VideoRow>();
        // Sorted by DATE_MODIFIED descending, so rows come newest first; the projection order
        // fixes the column indexes used below: 0 _ID, 1 DATE_MODIFIED, 2 DURATION, 3 DATA.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list, which shows the empty marker.
        if (cursor == null) return rows;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(3);
                long duration = cursor.getLong(2);
                // Keeps only files whose parent directory matches folder, ignoring case, and that
                // last at least 3000 ms; a 2999 ms clip is skipped. A null folder skips every row.
                if (path == null || folder == null || !folder.equalsIgnoreCase(new File(path).getParent()) || duration < 3000) continue;
                Video video = new Video(path, cursor.getLong(1), duration);
                video._id = cursor.getLong(0);
                // A new row starts when there is none or the last is full: videos 1 and 2 fill row
                // 0, and video 3 starts row 1.
                if (rows.isEmpty() || rows.get(rows.size() - 1).videos.size() == 2) rows.add(new VideoRow());
                rows.get(rows.size() - 1).videos.add(video);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading throws.
            cursor.close();
        }
        return rows;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_img) {
            finish();
        }
    }
}
