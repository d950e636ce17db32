/*
 * Computes the screen x and y at which to show a popup near a reference point. The popup's content
 * is measured without constraints. The popup opens to the right of the point unless that would
 * pass the screen width. It opens below the point unless the space under the anchor view is
 * smaller than the popup's height.
 */
package com.jalrirex.msgCenter.widget;

import android.content.Context;
import android.view.View;

import com.jalrirex.util.ScreenUtil2;

/**
 * 弹层位置计算
 */

public class PopupPositionUtil {


    /**
     *
     * @param context 上下文
     * @param pos 参照点
     * @param anchorView 确定参照控件位置
     * @param contentView 确定弹层大小
     * @return 弹层显示位置
     */
    public static int[] calculatePosition(Context context, int[] pos, View anchorView, View contentView){

        int[] windowPos = new int[2];
        boolean isNeedShowUp;
        int[] anchorLoc = new int[2];
        // Index 1 is the anchor's top edge in screen pixels; adding its height gives its bottom
        // edge.
        anchorView.getLocationOnScreen(anchorLoc);//得到anchorView 在窗口中的位置，是相对于屏幕左上角的位置
        int anchorHeight = anchorView.getHeight(); //anchorView高度
        // 获取屏幕的高度
        int screenHeight = ScreenUtil2.getScreenHeight(context);
        int screenWidth = ScreenUtil2.getScreenWidth(context);
        //标准化测量
        int widthSpec =  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Unconstrained measurement gives the content's natural size, which stands in for the
        // popup's size.
        contentView.measure(widthSpec, heightSpec);
        int windowHeight = contentView.getMeasuredHeight();//测量view 的高
        int windowWidth = contentView.getMeasuredWidth();


        // If the popup would pass the right edge, it is shifted left by its own width. Example:
        // screen 1080, point x 900, width 300 gives 1200 > 1080, so x becomes 600.
        if(screenWidth>pos[0]+windowWidth){
            windowPos[0] =  pos[0];
        }else{
            windowPos[0] =  pos[0] - windowWidth;
        }

        // 判断需要向上弹出还是向下弹出显示
        isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[1] =  pos[1] - windowHeight;
        } else {
            windowPos[1] =  pos[1];
        }

        return windowPos;
    }
}
