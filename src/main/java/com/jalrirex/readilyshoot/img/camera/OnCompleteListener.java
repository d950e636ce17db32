package com.jalrirex.readilyshoot.img.camera;

/**
 * Callback for know the completion
 */
public interface OnCompleteListener {
    /**
     * Called the completion
     */
    void onComplete();
}
