/*
 * Lists VideoFolder entries, each an item_video_folder row with the folder's name and video count.
 * setFolders swaps in a new list by reference and refreshes, and getView reuses recycled rows.
 */
package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.model.VideoFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders holding local videos: each row its name and how many videos it holds.
 */
public class VideoFolderAdapter extends BaseAdapter {
    private final Context context;
    private List<VideoFolder> folders = new ArrayList<VideoFolder>();

    public VideoFolderAdapter(Context context) {
        this.context = context;
    }

    /** A null list shows no rows. */
    public void setFolders(List<VideoFolder> folders) {
        this.folders = folders == null ? new ArrayList<VideoFolder>() : folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public VideoFolder getItem(int position) {
        // There is no bounds check, so a position outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException.
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever setFolders changes the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_folder, parent, false);
        }
        // Both texts are rewritten on every call because a recycled row still shows the previous
        // folder. Appending "" makes text of the count, so 12 shows as "12".
        VideoFolder folder = getItem(position);
        ((TextView) view.findViewById(R.id.folder_name)).setText(folder.name);
        ((TextView) view.findViewById(R.id.folder_count)).setText(folder.count + "");
        return view;
    }
}
