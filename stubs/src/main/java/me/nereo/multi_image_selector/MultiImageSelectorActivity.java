/* Working replacement for the multi-image selector's picker screen (me.nereo.multi_image_selector, not served): the images of
   MediaStore, newest first, in a grid; a tap picks or unpicks one (up to the count); "完成" returns the picked paths under
   "select_result". Its views are made in code. */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists MediaStore images newest first in one three-column grid, with no folder list or camera
 * tile as in the library's picker; a tap toggles a pick up to the count, and the done button
 * returns the picks.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0, MODE_MULTI = 1;

    final ArrayList<String> images = new ArrayList<String>();
    final ArrayList<String> picked = new ArrayList<String>();
    int count, mode;
    Button done;
    GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EXTRA_SHOW_CAMERA is never read, so no camera entry appears even when the library would
        // show one.
        count = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null) picked.addAll(origin);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid = new GridView(this);
        grid.setNumColumns(3);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        loadImages();
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        updateDone();
    }

    void loadImages() {
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c == null) return;
        try {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path != null) images.add(path);
            }
        } finally {
            c.close();
        }
    }

    void toggle(String path) {
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (mode == MODE_SINGLE) {
            picked.clear();
            picked.add(path);
            finishWithResult();
            return;
        } else if (picked.size() >= count) {
            Toast.makeText(this, "最多只能选择" + count + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            picked.add(path);
        }
        updateDone();
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    void updateDone() {
        done.setText("完成(" + picked.size() + "/" + count + ")");
        done.setEnabled(!picked.isEmpty());
    }

    void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(picked));
        setResult(RESULT_OK, data);
        finish();
    }

    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(MultiImageSelectorActivity.this);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            view.setLayoutParams(new GridView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 8;
            view.setImageBitmap(BitmapFactory.decodeFile(images.get(position), o));
            // A picked image is shown dimmed.
            view.setAlpha(picked.contains(images.get(position)) ? 0.4f : 1f);
            return view;
        }
    }
}
