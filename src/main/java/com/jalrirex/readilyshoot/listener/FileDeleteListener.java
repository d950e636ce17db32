/*
 * Receives file deletions by path and taps on the add tile.
 */
package com.jalrirex.readilyshoot.listener;

public interface FileDeleteListener {

    void onFileDelete(String path);
    void onAddClick();
}
