/*
 * Saves the chosen camera flash mode string in its own private preferences file and reads it back.
 * A missing value reads as auto flash.
 */
package com.jalrirex.readilyshoot.img.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

public class FlashModePrefs {

    private static final String KEY_FLASH_MODE = "squarecamera__flash_mode";

    private static SharedPreferences getPreferences(Context context){
        return context.getSharedPreferences("com.desmond.squarecamera", Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk asynchronously, so a load that follows at once in the same process
     * still sees the new value.
     */
    protected static void saveFlashMode(Context context, String cameraFlashMode){
        SharedPreferences preferences = getPreferences(context);
        if(preferences != null){
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_FLASH_MODE, cameraFlashMode);
            editor.apply();
        }
    }

    /**
     * Returns FLASH_MODE_AUTO when nothing has been saved yet.
     */
    protected static String loadFlashMode(Context context){
        SharedPreferences preferences = getPreferences(context);
        if(preferences != null){
            return preferences.getString(KEY_FLASH_MODE, Camera.Parameters.FLASH_MODE_AUTO);
        }else{
            return Camera.Parameters.FLASH_MODE_AUTO;
        }
    }
}
