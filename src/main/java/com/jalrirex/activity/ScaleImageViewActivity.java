package com.jalrirex.activity;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * One picture of an info page ("imgUrl"), shown as ShowPicActivity shows a gallery of one.
 */
public class ScaleImageViewActivity extends ShowPicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(getIntent().getStringExtra("imgUrl"));
        getIntent().putExtra("imageUrls", imageUrls);
        super.onCreate(savedInstanceState);
    }
}
