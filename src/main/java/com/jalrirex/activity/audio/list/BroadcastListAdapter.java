/*
 * Renders each LiveItemStruct as a station row for a ListView, reusing recycled row views through
 * a ViewHolder kept in the view's tag. The adapter reads the caller's list instance directly, so
 * edits to that list show after notifyDataSetChanged. Each row's styling follows its play status.
 */
package com.jalrirex.activity.audio.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.PlayBillItemStruct;
import com.evnoto.util.ObjTool;

import java.util.List;

public class BroadcastListAdapter extends BaseAdapter {

    private Context context;
    private List<LiveItemStruct> items;
    private int currentIndex = 0;

    public BroadcastListAdapter(Context context, List<LiveItemStruct> dataList){
        this.context = context;
        this.items = dataList;
    }

    public BroadcastListAdapter(Context context, List<LiveItemStruct> dataList, int currentIndex){
        this.context = context;
        this.items = dataList;
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never calls getItem or getView in that
        // case.
        return ObjTool.isNotNull(items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return ObjTool.isNotNull(items) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids cannot tell rows apart; the click handling here works with
        // positions instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        LiveItemStruct data = (LiveItemStruct) getItem(position);
        if (convertView == null){
            // Inflating with the parent but without attaching lets the row take layout params from
            // the ListView, which adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.audio_item_broadcast_list, parent, false);
            vh = new ViewHolder();
            vh.playingLayout = (LinearLayout)convertView.findViewById(R.id.playing_layout);
            vh.playButtonText = (TextView)convertView.findViewById(R.id.play_btn_tv);
            vh.broadcastNameText = (TextView)convertView.findViewById(R.id.broadcast_name_tv);
            vh.currentProgramText = (TextView)convertView.findViewById(R.id.current_play_program_name_tv);
            vh.playImage = (ImageView)convertView.findViewById(R.id.play_img);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // Shows the title of the bill entry at getCurPlayIndex, or fixed placeholder text when
        // there is no bill list.
        if (ObjTool.isNotNull(data.getBillcontent())){
            vh.currentProgramText.setText(data.getBillcontent().get(data.getCurPlayIndex()).getTitle());
        }else{
            vh.currentProgramText.setText("暂无节目单");
        }
        // Status 1 shows the playing layout, hides the play-button text and uses the orange colour
        // and selected image; any other status gets the normal look. Both branches set all four
        // properties because a recycled row may still carry the other state.
        if (1 == data.getPlayStatus()){
            vh.playingLayout.setVisibility(View.VISIBLE);
            vh.playButtonText.setVisibility(View.GONE);
            vh.currentProgramText.setTextColor(context.getResources().getColor(R.color.color_FF6101));
            vh.playImage.setImageResource(R.drawable.audio_img_broadcast_play_selected);
        }else{
            vh.playingLayout.setVisibility(View.GONE);
            vh.playButtonText.setVisibility(View.VISIBLE);
            vh.currentProgramText.setTextColor(context.getResources().getColor(R.color.color_999999));
            vh.playImage.setImageResource(R.drawable.audio_img_broadcast_play_normal);
        }
        vh.broadcastNameText.setText(data.getTitle());
        return convertView;
    }

    class ViewHolder {
        LinearLayout playingLayout;
        TextView playButtonText;
        TextView broadcastNameText;
        TextView currentProgramText;
        ImageView playImage;
    }
}
