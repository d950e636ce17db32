/*
 * Supplies one page of at most eight menu entries to a grid. The constructor copies only the slice
 * for the requested page. getView binds each entry's icon and name to a recycled cell and sends
 * taps to JumpRouter.onMenuClick with the page name and login listener given at construction.
 */
package com.jalrirex.view.huadong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.jump.JumpRouter;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter
{
	/**
	 * Page size used to slice the source list; HuaDongView divides by the same 8 when it counts
	 * pages, so the two must match.
	 */
	public final int APP_PAGE_SIZE = 8;
    private Context mContext;
    private String mpageName;
    private List<Block.MenusEntity> mList;
    private JumpRouter.NeedLoginListener needLogin;
    
    //当前页面的列表
    public AppAdapter(Context context,  List<Block.MenusEntity> list,int current_page,String pageName,JumpRouter.NeedLoginListener needLogin) {
    	this.mpageName = pageName;
        this.mContext = context;
        this.needLogin = needLogin;
        //获取当前页面的列表数据
        mList = new ArrayList<Block.MenusEntity>();
        // Exclusive end index of the slice. Example: page 2 of a 20-item list starts at 16 with
        // count 24, and the size check stops the loop at 20, so the page holds 4 entries. A page
        // past the end gives an empty adapter.
        int count = current_page * APP_PAGE_SIZE + APP_PAGE_SIZE;
        for (int i = current_page * APP_PAGE_SIZE; i < list.size() && i < count; i++) {
			mList.add(list.get(i));
		}
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent){
    	 final Block.MenusEntity appInfo = mList.get(position);
        AppItemHolder appItem = null;
        // A null convertView means a fresh cell: inflate it and cache its views in a holder tag,
        // so recycled cells skip findViewById.
        if (convertView == null) {
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item_zhengwu, parent, false);
			appItem = new AppItemHolder();
			appItem.container = (RelativeLayout) convertView.findViewById(R.id.item);
			appItem.icon = (ImageView) convertView.findViewById(R.id.gridview_img);
			appItem.title = (TextView) convertView.findViewById(R.id.gridview_text);
			convertView.setTag(appItem);
		} else {
			appItem = (AppItemHolder) convertView.getTag();
		}
        // The listener is replaced on every bind, so a recycled cell always opens the entry now at
        // this position, not the one it first showed.
        appItem.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JumpRouter.onMenuClick(mContext,appInfo,mpageName,needLogin);
			}
		});
        // Entries whose type id is "23" show a bundled drawable instead of loading their icon URL.
        // Calling equals on the literal tolerates a null type id, but getType_data() itself must
        // not return null.
        if ("23".equals(appInfo.getType_data().getType_id())) {
        	appItem.icon.setImageResource(R.drawable.cando_sport_logo);
		} else {
        	ImageLoader2.getInstance().displayImage(mContext, appItem.icon, appInfo.getIcon(), R.drawable.default_img_conlist);
		}
    	
    	appItem.title.setText(appInfo.getName());
        return convertView;
    }
    
    class AppItemHolder {
		RelativeLayout container;
		ImageView icon;
		TextView title;
	}
}
