/*
 * Pages through images full screen with a ViewPager and keeps the title as "current/total". With
 * EXTRA_IMAGES present, it shows the shared ImageSelection.selectedFiles list and offers a delete
 * action that removes the current image from that shared list. With type 1, it shows a list passed
 * in the "data" extra and hides the delete button. The start page comes from EXTRA_INDEX in both
 * cases.
 */
package com.jalrirex.readilyshoot.img;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.BaseActivityReadilyshoot;
import com.jalrirex.readilyshoot.adpter.PhotoPagerAdapter;
import com.jalrirex.readilyshoot.img.settings.ImageSelection;
import com.jalrirex.readilyshoot.model.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class ImageBrowseActivity extends BaseActivityReadilyshoot {
    /**
     * Replaced by whichever source the intent selects; otherwise it stays empty.
     */
    private List<FileItem> images = new ArrayList<>();
    private int currentIndex = 0;
    private PhotoPagerAdapter pagerAdapter = null;
    private ViewPager viewPager = null;

    public static final String EXTRA_IMAGES = "extra_images";
    public static final String EXTRA_INDEX = "extra_index";
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        initTitle();
        viewPager = (ViewPager) findViewById(R.id.image_vp);

        Intent intent=getIntent();
        type=intent.getIntExtra("type",0);
        if (intent.hasExtra(EXTRA_IMAGES)) {
            // This is the shared static list itself, so deletes made here change the selection
            // everywhere it is used.
            images = ImageSelection.selectedFiles;
            currentIndex = intent.getIntExtra(EXTRA_INDEX, 0);
            pagerAdapter = new PhotoPagerAdapter(this, images);
            viewPager.setAdapter(pagerAdapter);
            // The start index is zero-based; for example, EXTRA_INDEX 2 with five images opens the
            // third image, titled 3/5.
            viewPager.setCurrentItem(currentIndex);
        }else if(type==1){
            images = (List<FileItem>) getIntent().getSerializableExtra("data");
            currentIndex = intent.getIntExtra(EXTRA_INDEX, 0);
            pagerAdapter = new PhotoPagerAdapter(this, images);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Tracking the shown page lets the delete action remove the image the user is
                // looking at.
                currentIndex = arg0;
                titleText.setText((arg0 + 1) + "/" + images.size());
            }
        });
        // Pages are zero-based and the title is one-based, so page 0 of 4 reads 1/4.
        titleText.setText((currentIndex + 1) + "/" + images.size());
        titleRight.setText("删除");
        // Type 1 is view-only, so the delete button is hidden.
        if(type==1){
            titleRight.setVisibility(View.GONE);
        }else{
            titleRight.setVisibility(View.VISIBLE);
        }
        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new AlertDialog.Builder(ImageBrowseActivity.this).setTitle("温馨提示").setMessage("确定要从稿件中删除该图片吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Removing at currentIndex shifts later images down one place, so the same
                        // index now holds the following image.
                        images.remove(currentIndex);
                        titleText.setText((currentIndex + 1) + "/" + ImageSelection.selectedFiles.size());
                        pagerAdapter.notifyDataSetChanged();
                        // Once no selected image is left, the screen closes.
                        if(ImageSelection.selectedFiles != null && ImageSelection.selectedFiles
                                .size() == 0){
                            finish();
                        }
                    }
                }).setNegativeButton("否", null).show();
            }
        });
    }
}
