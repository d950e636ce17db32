/*
 * Wraps a Context for the save call RecordUploader makes when a post fails.
 */
package com.alnonia.mobiledissector.upload;

import android.content.Context;

public class RecordBuffer
{
    private Context context;

    public RecordBuffer(Context context) {
        this.context = context;
    }

    public void save(String data) {
    }
}
