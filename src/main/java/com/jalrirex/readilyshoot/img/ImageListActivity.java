/*
 * Shows a grid of image paths passed in EXTRA_IMAGES, titled from EXTRA_TITLE, with
 * ImageListAdapter holding the selection. Both the done button and back save the adapter's
 * selected paths through SelectedImages. Done also returns RESULT_OK with an empty Intent, while
 * back leaves the default canceled result. Without EXTRA_IMAGES no adapter is created, so nothing
 * is saved.
 */
package com.jalrirex.readilyshoot.img;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.BaseActivityReadilyshoot;
import com.jalrirex.readilyshoot.adpter.ImageListAdapter;
import com.jalrirex.readilyshoot.img.settings.SelectedImages;

import java.util.ArrayList;

/**
 * 图片列表（文件夹）
 */
public class ImageListActivity extends BaseActivityReadilyshoot implements AdapterView.OnItemClickListener {
    private GridView gridView = null;
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ImageListAdapter gridAdapter = null;

    public static final String EXTRA_IMAGES = "extra_images";
    public static final String EXTRA_TITLE = "extra_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        String title = getIntent().getStringExtra(EXTRA_TITLE);

        initTitle();
        titleText.setText(title);
        // The left title element acts as back, so it runs the same save as the system back key.
        titleLeftImg.setText("相册");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleRight.setText("完成");
        titleRight.setBackgroundResource(R.drawable.conner_white_stroke);
        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (gridAdapter != null) {
                    // The selection is handed over through SelectedImages; the result Intent
                    // carries no data.
                    SelectedImages.saveSelectedImages(ImageListActivity.this, gridAdapter.getSelectedPaths());
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        // The grid must be looked up before showImages uses it, which is why this call comes
        // first.
        initGridView();

        if (getIntent().hasExtra(EXTRA_IMAGES)) {
            // The extra's list replaces the empty initial list and is given to the adapter.
            selectedPaths = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
            showImages(selectedPaths);
        }
    }

    /**
     * 初始化图片网格
     */
    private void initGridView() {
        gridView = (GridView) findViewById(R.id.images_gv);
    }

    /**
     * 显示图片列表
     */
    private void showImages(ArrayList<String> datas) {
        gridAdapter = new ImageListAdapter(this, datas, gridView);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onBackPressed() {
        // The adapter is null when the intent carried no EXTRA_IMAGES, and then there is nothing
        // to save.
        if (gridAdapter != null) {
            SelectedImages.saveSelectedImages(this, gridAdapter.getSelectedPaths());
        }
        super.onBackPressed();
    }


}
