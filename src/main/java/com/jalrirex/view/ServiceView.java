/*
 * Shows a titled grid of up to eight service menus taken from a Block, four per row. setData fills
 * the title and grid and installs a click handler. When the block has more than eight menus, the
 * last cell becomes a "全部" entry that opens OneServiceActivity with the whole block. Any other
 * cell is routed through JumpRouter and then calls useCandoServiceCallback. For a logged-in user,
 * that method reports the use to PointApi and passes a stripped success message to
 * showPointNoticeToast, which does nothing here.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrirex.activity.OneServiceActivity;
import com.jalrirex.adapter.ServiceGridAdapter;
import com.jalrirex.api.PointApi;
import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 服务栏目：以网格展示栏目下的服务菜单
 */
public class ServiceView extends BaseFrameLayout {
    /**
     * Grid capacity, counting the "全部" cell when it is added; with four columns this is two rows.
     */
    public final int MAX_NUMBER = 8;
    /**
     * Marker menu_id of the synthetic "全部" cell; the click handler compares against it to tell
     * that cell from real menus.
     */
    public static final String MORE_MENU_ID = "_MORE_ID";
    private NoScrollGridView mGridView;
    private TextView title;// 顶部标题
    public ServiceView(Context context) {
        super(context);
        init(context);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        pageName = "服务";
        // Inflating with this as root attaches the layout's children directly to this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_service, this);
        title = (TextView) view.findViewById(R.id.title);
        mGridView = (NoScrollGridView) view.findViewById(R.id.grid_view);
        mGridView.setNumColumns(4);
    }

    /**
     * 展示数据 栏目响应数据
     *  @param block
     */
    public void setData(Block block) {
        // Final so the click listener can index into the same list the adapter displays; positions
        // in the grid and in this list match.
        final List<Block.MenusEntity> list = new ArrayList<>();
        // A null block, or a block without menus, leaves the title, adapter and listener as they
        // were.
        if (ObjTool.isNotNull(block)) {
            title.setText(block.getName());
            if (ObjTool.isNotNull(block.getMenus())) {
                // Eight or fewer menus are shown unchanged; for example, 5 menus give 5 cells and
                // no "全部" cell.
                if(block.getMenus().size() <= MAX_NUMBER)
                {
                    list.addAll(block.getMenus());
                }
                else if(block.getMenus().size() > MAX_NUMBER){
                    // With more than eight menus, only indices 0..6 are copied and index 7 becomes
                    // the "全部" cell; for example, 12 menus show menus 0-6 plus "全部".
                    for (int i = 0; i < MAX_NUMBER; i++) {
                        if(i == MAX_NUMBER - 1)
                        {//最后
                            Block.MenusEntity menu = new Block.MenusEntity();
                            menu.setMenu_id(MORE_MENU_ID);
                            menu.setName("全部");
                            list.add(menu);
                        }else{
                            list.add(block.getMenus().get(i));
                        }
                    }
                }
                mGridView.setAdapter(new ServiceGridAdapter(mContext, list));
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Clicks that ClickUtil.isFastClick reports as fast are ignored entirely.
                        if(!ClickUtil.isFastClick())
                        {
                            if(MORE_MENU_ID.equals(list.get(arg2).getMenu_id()))
                            {//显示全部
                                Bundle mBundle = new Bundle();
                                // The full block, including the menus cut from the grid, is passed
                                // so the next screen can list them all.
                                mBundle.putSerializable("block", block);
                                TranTool.toAct(mContext, OneServiceActivity.class, mBundle);
                            }else{
                                JumpRouter.onMenuClick(mContext, list.get(arg2), list.get(arg2).getName(),null);
                                // Called only for real menus, after routing; the "全部" cell reports
                                // no service use.
                                useCandoServiceCallback();//触发使用服务行为
                            }
                        }

                    }
                });
            }
        }
    }
    /**
     * 使用服务行为
     *
     */
    public void useCandoServiceCallback() {
        // Nothing is sent for users who are not logged in.
        if(UserSession.isLoggedIn())
        {
            PointApi.getInstance().useCandoService( new JsonObjectCallback() {
                @Override
                public void onResponse(Object object) {
                    handleResult((ObjResult) object);
                }

                @Override
                public void onError(Call call, Exception e) {
                    //失败时不处理
                }

                public void handleResult(ObjResult result){
                    // A toast is considered only for code 0 and a message containing "#CREDIT#".
                    // The marker is removed before display, so "#CREDIT#+5" shows "+5".
                    if(ObjTool.isNotNull(result) && result.getCode() == 0)
                    {//成功
                        if(ObjTool.isNotNull(result.getMessage()) && result.getMessage().contains("#CREDIT#"))
                        {
                            String msg = result.getMessage().replace("#CREDIT#","");
                            showPointNoticeToast(msg);
                        }
                    }
                }
            });
        }
    }

    /***
     * 	消息通知提示框，默认不做任何提示
     * */
    public void showPointNoticeToast(String text){
    }

    /**
     * Measures the view with UNSPECIFIED width and height, so the result is its natural content
     * width, not a width bounded by a parent.
     */
    public int getViewWidth(View scrollChildView) {
        /*
		 * scrollChildView 是scrollview中的linearlayout 也可以是其他布局
		 */
        final int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        scrollChildView.measure(w, h);
        int width = scrollChildView.getMeasuredWidth();
        return width;//测量后得到的宽度
    }
}
