/*
 * Pages through images given as strings with a ViewPager and keeps the title as "current/total".
 * The "imgs" extra is read first. When EXTRA_IMAGES is present it is shown as is, and with type 1
 * it is replaced by the "data" extra and the delete button is hidden. Deleting removes the current
 * entry from this activity's list, and the screen finishes once the list is empty.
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
import com.jalrirex.readilyshoot.adpter.StringImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class ImageBrowseStrActivity extends BaseActivityReadilyshoot {
    private List<String> imageUrls = new ArrayList<>();
    private int currentIndex = 0;
    private StringImagePagerAdapter pagerAdapter = null;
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
        // Always read first; the type 1 branch replaces it, and no adapter is set when neither
        // branch runs.
        imageUrls=getIntent().getStringArrayListExtra("imgs");
        if (intent.hasExtra(EXTRA_IMAGES)) {
            currentIndex = intent.getIntExtra(EXTRA_INDEX, 0);
            pagerAdapter = new StringImagePagerAdapter(this, imageUrls);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
        }else if(type==1){
            // EXTRA_INDEX is zero-based, e.g. 1 opens the second image.
            currentIndex = intent.getIntExtra(EXTRA_INDEX, 0);
            imageUrls = (List<String>) getIntent().getSerializableExtra("data");
            pagerAdapter = new StringImagePagerAdapter(this, imageUrls);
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
                // Kept in step with the pager so that delete removes the shown entry.
                currentIndex = arg0;
                titleText.setText((arg0 + 1) + "/" + imageUrls.size());
            }
        });
        // The title is one-based: index 0 of 3 entries reads 1/3.
        titleText.setText((currentIndex + 1) + "/" + imageUrls.size());
        titleRight.setText("删除");
        if(type==1){
            titleRight.setVisibility(View.GONE);
        }else{
            titleRight.setVisibility(View.VISIBLE);
        }
        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new AlertDialog.Builder(ImageBrowseStrActivity.this).setTitle("温馨提示").setMessage("确定要从稿件中删除该图片吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Later entries shift down one place, so the current index now holds the
                        // next image, and the title is recomputed against the new size.
                        imageUrls.remove(currentIndex);
                        titleText.setText((currentIndex + 1) + "/" + imageUrls.size());
                        pagerAdapter.notifyDataSetChanged();
                        // Deleting the final entry closes the screen.
                        if(imageUrls.size() == 0){
                            finish();
                        }
                    }
                }).setNegativeButton("否", null).show();
            }
        });
    }
}
