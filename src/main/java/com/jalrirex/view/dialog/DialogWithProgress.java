/*
 * A time-picker dialog for watching a live stream back. A MySeekBar covers the two hours up to the
 * current server time, and confirming reports the chosen point to a PlayListenner. The constructor
 * shows the dialog at once, fills its window, and reads times from ServerTimeCache. comparisonTime
 * can later recompute the window start for another span. Times are formatted as yyyyMMddHH:mm: the
 * first eight characters hold the date and the last five the HH:mm clock value.
 */
package com.jalrirex.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.view.seekview.MySeekBar;
import com.evnoto.util.AppTool;
import com.evnoto.util.DateTool;
import com.evnoto.util.ObjTool;

/**
 * 直播回看时间选择对话框
 */
public class DialogWithProgress implements View.OnClickListener {
    Context context;
    AlertDialog ad;
    private TextView titleView, messageView;

    private ImageView mBtnOk;
    private MySeekBar mSeekBar;
    private TextView mCurrentTime;

    private String endTime;
    private String[] startTime;

    /**
     * Window length in hours. The seek bar max is 60 * 60 * 2 = 7200, matching the 2 * 60 * 60
     * seconds passed to getStartTime.
     */
    private final int DIFFER_TIME = 2;

    private PlayListenner mPlayListenner;

    public DialogWithProgress(Context context) {
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // Showing first lets the custom content set below replace the default AlertDialog content
        // instead of being overwritten when the dialog is created.
        ad.show();
        Window window = ad.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setContentView(R.layout.dialog_with_progress);

        endTime = DateTool.parseDateString(ServerTimeCache.currentServerTime(), "yyyyMMddHH:mm");
        startTime =
            getStartTime(ServerTimeCache.currentServerTime(), 2 * 60 * 60);

        mSeekBar = (MySeekBar) window.findViewById(R.id.seek_view);
        mSeekBar.setTime(startTime[0], startTime[1]);
        mSeekBar.setMax(60 * 60 * DIFFER_TIME);
        // Starting at max puts the thumb at the live end of the window.
        mSeekBar.setProgress(mSeekBar.getMax());
        mCurrentTime = (TextView) window.findViewById(R.id.currentTime);
        mBtnOk = (ImageView) window.findViewById(R.id.btn_ok);
        titleView = (TextView) window.findViewById(R.id.title);
        messageView = (TextView) window.findViewById(R.id.content);
        // substring(length - 5) keeps the HH:mm part; for the 13-character format that is
        // characters 8 to 12.
        mCurrentTime.setText("直播中"
            + endTime.substring(endTime.length() - 5));
        mBtnOk.setOnClickListener(this);
    }

    /**
     * tTime is a span in seconds back from the current server time. After redrawing the bar for
     * the new window, returns three values in order: the seek bar's date, the window start as
     * HH:mm, and the current HH:mm.
     */
    public String[] comparisonTime(long tTime) {
        String[] returnStr = new String[3];
        endTime =
            DateTool.parseDateString(ServerTimeCache.currentServerTime(), "yyyyMMddHH:mm");
        startTime =
            getStartTime(ServerTimeCache.currentServerTime(), tTime);
        mSeekBar.setTime(startTime[0], startTime[1]);
        mCurrentTime.setText("直播中"
            + endTime.substring(endTime.length() - 5));
        mSeekBar.invalidate();
        returnStr[0] = mSeekBar.getYearMoth();
        returnStr[1] = startTime[1];
        returnStr[2] = endTime.substring(endTime.length() - 5);
        return returnStr;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                String time = mSeekBar.getTime();
                // A time of five characters or fewer has no date part, so a toast is shown instead
                // of playing.
                if(ObjTool.isNotNull(time) && time.length() > 5){
                    // Progress equal to max means the thumb is still at live, so nothing is played
                    // back; the dialog still closes below.
                    if (mPlayListenner != null && mSeekBar.getProgress() != mSeekBar.getMax()) {
                        mPlayListenner.playAt(mSeekBar.getYearMoth(), time.substring(time.length() - 5), endTime.substring(endTime.length() - 5), mSeekBar.getProgress());
                    }
                }else{
                    AppTool.tlMsg(context, "时间节点不能为空");
                }
                ad.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Subtracts tTime seconds, as tTime * 1000 ms, from sysTime; for tTime 7200 that is 7,200,000
     * ms. A formatted result longer than nine characters is split after eight into date and HH:mm.
     * Otherwise both parts are empty strings.
     */
    public String[] getStartTime(long sysTime, long tTime) {
        String[] str = new String[2];
        String end = DateTool.parseDateString(sysTime
            - tTime * 1000, "yyyyMMddHH:mm");
        if (end.length() > 9) {
            str[0] = end.substring(0, 8);
            str[1] = end.substring(8);
        } else {
            str[0] = "";
            str[1] = "";
        }
        return str;
    }

    public boolean isShowing() {
        return ad.isShowing();
    }

    public void setPlayListenner(PlayListenner listenner) {
        this.mPlayListenner = listenner;
    }

    /**
     * Receives the date, the chosen HH:mm, the current HH:mm and the raw seek progress, in that
     * order.
     */
    public static interface PlayListenner {
        public void playAt(String date, String time, String complateTime, int progress);
    }
}
