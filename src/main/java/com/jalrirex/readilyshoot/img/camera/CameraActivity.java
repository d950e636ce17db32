/*
 * Hosts the camera screen. It reads a type bean and a list of image paths from the launching
 * intent and passes both to a new camera fragment as arguments. Images chosen on a selection
 * screen are handed back to that fragment when the result arrives. The fragment's arguments come
 * from the two fields set in onCreate, so those fields must be filled before the fragment is
 * built.
 */
package com.jalrirex.readilyshoot.img.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.util.StatusBarUtil;
import com.evnoto.util.LogUtils;

import hei.permission.PermissionActivity;

import java.util.ArrayList;

public class CameraActivity extends PermissionActivity {
    public final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to find the image-selection result.
     */
    public static final int REQUEST_SELECT_IMAGES = 0x5A;
    CameraFragment cameraFragment;
    ArrayList<String> imagePaths;
    ReadilyShootTypeBean typeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        setContentView(R.layout.squarecamera_activity_camera);
        StatusBarUtil.setColor(this, R.color.color_default_white);
        // Both extras must be read before initCameraFragment, because that method copies these
        // fields into the fragment's arguments bundle.
        typeBean=(ReadilyShootTypeBean) getIntent().getSerializableExtra("typeBean");
        LogUtils.e("typeBean=="+typeBean);
        imagePaths = getIntent().getStringArrayListExtra("imgs");
        initCameraFragment();
    }

    /**
     * Pops the top entry of the fragment back stack. The View parameter lets it act as a click
     * handler.
     */
    public void onCancel(View view) {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("reqestcode=="+requestCode+",resultcode="+resultCode+",data=="+data);
        if (requestCode == REQUEST_SELECT_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The selection screen returns its paths under "select_result". The list goes
                    // to the fragment currently held in cameraFragment, even if the list is null.
                    ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                    cameraFragment.setSelectedImages(mSelectPath);
                } else if(requestCode == 10) {
                    initCameraFragment();
                }
            }
        }
    }

    /**
     * Each call makes a new fragment and replaces whatever is in fragment_container, so the old
     * fragment's state is dropped. The commit runs asynchronously.
     */
    private void initCameraFragment(){
        cameraFragment = CameraFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", imagePaths);
        bundle.putSerializable("typeBean",typeBean);
        LogUtils.e("imgs="+imagePaths);
        cameraFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, cameraFragment, CameraFragment.TAG).commit();
    }
}
