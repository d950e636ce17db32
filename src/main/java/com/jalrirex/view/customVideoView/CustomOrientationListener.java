/*
 * Listens to device rotation and forces the hosting Activity into landscape or portrait from the
 * sensor angle, but only while the system auto-rotate setting is on. isPortrait remembers the last
 * requested state, so each switch is requested once per turn rather than on every sensor event.
 * The context must be an Activity, since it is cast before each setRequestedOrientation call.
 */
package com.jalrirex.view.customVideoView;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * OrientationListener方向监听器
 *
 *
 */
public class CustomOrientationListener extends OrientationEventListener {

  private Context mContext;

  private static final String TAG = "OrientationListener";

  //当前是否是竖屏，默认竖屏
  private boolean isPortrait = true;

  public CustomOrientationListener(Context context) {
    super(context);
    this.mContext = context;
  }

  public CustomOrientationListener(Context context, int rate) {
    super(context, rate);
    this.mContext = context;
  }

  @Override
  public void onOrientationChanged(int orientation) {
    boolean isAutoRotate;

    // Auto-rotate counts as on when the setting reads 1. If the setting is absent, 0 is used,
    // which disables switching.
    isAutoRotate =
        (android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0)
            == 1);
    if (isAutoRotate) {
      //判断值为接近九十度和二百七十度的时候
      if (orientation > 70 && orientation < 110) {
        if (isPortrait) {
          //当前是竖屏则切换为横屏
          //横屏SCREEN_ORIENTATION_REVERSE_LANDSCAPE=8
          ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
          isPortrait = false;
        }
      }
      else if (orientation > 160 && orientation < 200) {
        //还原为竖屏
        isPortrait = true;
      }
      else if (orientation > 250 && orientation < 290) {
        if (isPortrait) {
          //当前是竖屏则切换为横屏
          ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          isPortrait = false;
        }
      }
      else if ((orientation > 340 && orientation < 360) || (orientation > 0 && orientation < 20)) {
        //还原为竖屏
        if (! isPortrait) {
          //SCREEN_ORIENTATION_PORTRAIT=1
          ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          isPortrait = true;
        }
      }
    }
  }
}
