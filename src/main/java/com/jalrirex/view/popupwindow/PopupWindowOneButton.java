package com.jalrirex.view.popupwindow;

import android.app.Activity;

/**
 * The one-button notice popup (title, optional content, one button that closes it and tells the
 * listener's leftButListener): the same popup as PopupWindowCdtv5OneButton, under the name the
 * shake and password screens use.
 */
public class PopupWindowOneButton extends PopupWindowCdtv5OneButton {

    public PopupWindowOneButton(Activity context, PopupWindowListener listener) {
        super(context, listener);
    }
}
