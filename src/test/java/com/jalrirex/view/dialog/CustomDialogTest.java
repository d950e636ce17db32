/*
 * Builds CustomDialog and CustomDialogNoTitle through their Builders on a Robolectric activity,
 * shows them and taps their buttons by view id. It checks the title text taken from a string
 * resource and that a negative button never set stays hidden. It also checks that the tapped
 * button's constant reaches the listener, and that a button given a null listener still closes the
 * dialog.
 */
package com.jalrirex.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrirex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogTest {

    @Test
    public void buttonsReportWhichWasTappedAndMissingOnesHide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write back which button it saw.
        final int[] which = {0};
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle(R.string.notice_title)
                .setMessage("账号在其他设备上登录!请重新登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        // DialogInterface.BUTTON_POSITIVE is -1, so if the listener never ran the
                        // value would stay at 0 and the assertion below would fail.
                        which[0] = w;
                        // The listener dismisses the dialog itself; the later isShowing check
                        // depends on this call.
                        d.dismiss();
                    }
                })
                .create(false);
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Only a positive button was given, so the cancel button is expected to be GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_btn).getVisibility());
        ((Button) dialog.findViewById(R.id.confirm_btn)).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noTitleDialogClosesOnAButtonWithoutListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(activity);
        builder.setMessage("msg");
        // With a null listener, closing is left to the dialog itself, which the last assertion
        // checks.
        builder.setNegativeButton(R.string.no, null);
        CustomDialogNoTitle dialog = builder.create(true);
        dialog.show();
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.cancel_btn)).performClick();
        assertFalse(dialog.isShowing());
    }
}
