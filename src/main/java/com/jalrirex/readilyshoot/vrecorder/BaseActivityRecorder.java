/*
 * Provides a base activity for the recorder screens: a reusable spinner progress dialog, plus
 * static helpers that load and save a MediaObject as JSON through Gson. The dialog is built once
 * and shared through the progressDialog field; showThemedProgressDialog creates it,
 * dismissProgressDialog hides it, and onStop dismisses it and drops the reference. readMediaObject
 * parses a file and then runs computePartTimes, so each part of a loaded object has start and end
 * times derived from the part durations.
 */
package com.jalrirex.readilyshoot.vrecorder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.jalrirex.readilyshoot.model.MediaObject;
import com.google.gson.Gson;
import com.yixia.weibo.sdk.util.FileUtils;
import com.yixia.weibo.sdk.util.LogUtil;
import com.yixia.weibo.sdk.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

public class BaseActivityRecorder extends Activity {

    /**
     * Shared dialog, built lazily by showThemedProgressDialog and reused by later calls until
     * onStop clears it.
     */
    protected ProgressDialog progressDialog;

    /**
     * 显示进度框
     *
     * @param title   标题
     * @param message 内容
     */
    public ProgressDialog showProgressDialog(String title, String message) {
        // A theme of -1 fails the theme > 0 test, so the dialog uses the activity's default style.
        return showThemedProgressDialog(title, message, -1);
    }

    /**
     * 显示进度框
     *
     * @param title   标题
     * @param message 内容
     * @param theme   样式
     */
    public ProgressDialog showThemedProgressDialog(String title, String message, int theme) {
        // Style, theme and window feature are applied only when the dialog is built, so a later
        // call with another theme reuses the existing dialog unchanged. requestWindowFeature must
        // run before the dialog is first shown, which is why it sits in this creation block.
        if(progressDialog == null){
            if(theme > 0){
                progressDialog = new ProgressDialog(this, theme);
            }else{
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
        }
        // An empty title leaves any title from an earlier call in place, while the message is
        // always replaced.
        if(!StringUtils.isEmpty(title)){
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 关闭进度框
     */
    public void dismissProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
        // Dropping the reference makes the next show call build a fresh dialog instead of reusing
        // this one.
        if (progressDialog != null) {
            progressDialog = null;
        }
    }


    /** 获取数据对象 */
    protected static MediaObject readMediaObject(String path) {
        MediaObject mediaObject = null;
        try {
            String av = FileUtils.readFile(new File(path));

            Gson gson = new Gson();
            mediaObject = gson.fromJson(av.toString(), MediaObject.class);
            // If the file parses to null, this call throws NullPointerException and the catch
            // below returns null. Any read or parse exception ends the same way, after logging.
            mediaObject.getCurrentPart();
            computePartTimes(mediaObject);
        } catch (Exception e) {
            if (e != null) {
                LogUtil.error("VCamera", "readFile", e);
            }
            mediaObject = null;
        }

        return mediaObject;
    }

    /** 按各片段时长依次计算起止时间 */
    public static void computePartTimes(MediaObject mMediaObject) {
        if (mMediaObject != null && mMediaObject.getMedaParts() != null) {
            // Parts are laid end to end in list order: durations 1000 and 2500 give the first part
            // 0 to 1000 and the second 1000 to 3500.
            int recordTime = 0;
            for (MediaObject.MediaPart mediaPart : mMediaObject.getMedaParts()) {
                mediaPart.startTime = recordTime;
                mediaPart.endTime = mediaPart.startTime + mediaPart.duration;
                recordTime += mediaPart.duration;
            }
        }
    }


    /** 保存数据对象 */
    public static boolean saveMediaObject(MediaObject mMediaObject) {
        try {
            // Returns true only after the JSON has been written and closed. A null object, a path
            // rejected by StringUtils.isNotEmpty, or any exception gives false.
            if (mMediaObject != null && StringUtils.isNotEmpty(mMediaObject.getObjectFilePath())) {
                FileOutputStream fileOut = new FileOutputStream(mMediaObject.getObjectFilePath());
                try {
                    Gson gson = new Gson();
                    // getBytes uses the platform default charset. The finally block closes the
                    // stream even when write or flush throws, and that exception then reaches the
                    // outer catch.
                    fileOut.write(gson.toJson(mMediaObject).getBytes());
                    fileOut.flush();
                } finally {
                    fileOut.close();
                }
                return true;
            }
        } catch (Exception e) {
            com.yixia.camera.demo.log.Logger.e(e);
        }
        return false;
    }

}
