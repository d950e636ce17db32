/*
 * Groups the view interfaces that the message detail activity implements: HeadView for the title
 * and right-hand text, BottomBarView for the bottom bar.
 */
package com.jalrirex.msgCenter.msgdetail;

public class MsgDetailContract {


    public static interface HeadView {

        public void initTitle();
        public void setRightVisible(boolean isShow);
        public void initRightText();

    }

    public static interface BottomBarView {
        public void initBottomView();

    }

    /**
     * Declares no methods.
     */
    public static interface BaseView {


    }
}
