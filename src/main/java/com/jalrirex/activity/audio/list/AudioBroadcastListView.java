/*
 * Lists stations in a ListView inflated into this FrameLayout, marks one entry as playing and
 * passes row taps to a ListItemSelectedListener. The adapter is built over this view's own items
 * list. setData refills that same list in place and then refreshes play statuses, so the adapter
 * reads current data without being replaced.
 */
package com.jalrirex.activity.audio.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class AudioBroadcastListView extends FrameLayout {

    private Context context;
    private ViewGroup container;
    private BroadcastListAdapter adapter;
    private ListItemSelectedListener itemSelectedListener;
    private int selectedIndex = 0;
    private ListView listView;
    private List<LiveItemStruct> items;

    public AudioBroadcastListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AudioBroadcastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AudioBroadcastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // container is the FrameLayout itself and lookups search the inflated children.
        container = (ViewGroup) ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.audio_view_broadcast_list, this);
        findViews();
        initExtras();
        // Runs after findViews because it gives listView its adapter and click listener.
        initAdapter();
    }

    private void findViews(){
        listView = (ListView) container.findViewById(R.id.broadcast_list_view);
    }

    private void initAdapter(){
        items = new ArrayList<>();
        adapter = new BroadcastListAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ObjTool.isNotNull(itemSelectedListener)){
                    // No header rows are added, so the row position is the index into items and is
                    // passed on unchanged.
                    itemSelectedListener.onItemSelected(items.get(position), position);
                }
            }
        });
    }

    private void initExtras(){

    }

    public void setData(List<LiveItemStruct> dataList, int position){
        selectedIndex = position;
        // dataList must not be null, since addAll reads it; the list is cleared and refilled
        // rather than replaced because the adapter holds this same instance.
        items.clear();
        items.addAll(dataList);
        refreshPlayStatus();
    }

    private void refreshPlayStatus(){
        // Gives the entry at selectedIndex status 1 and every other entry 2; for three entries and
        // selectedIndex 1 the statuses become 2, 1, 2, and an index of -1 leaves all at 2. The
        // structs are shared with the caller's list, so the status change shows there too.
        for (int i = 0; i < items.size(); i++){
            if (selectedIndex == i){
                items.get(i).setPlayStatus(1);
            }else{
                items.get(i).setPlayStatus(2);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(ListItemSelectedListener onItemSelectedListener){
        this.itemSelectedListener = onItemSelectedListener;
    }

    public interface ListItemSelectedListener{
        public void onItemSelected(LiveItemStruct item, int position);
    }
}
