/*
 * Draws one station as a record page: a disc image, an FM image, the station name and the current
 * programme line. Images load through ImageLoader2, and a bundled drawable is used when no URL is
 * given. The disc can spin without end and be paused and resumed at the same angle, since
 * pauseSpin stores the animator's play time and startSpin seeks back to it.
 */
package com.jalrirex.activity.audio.record;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

public class AudioBroadcastRecordView extends FrameLayout {

    private static final int SIZE_WIDTH = 291;
    private static final int SIZE_HEIGHT = 291;

    private Context context;
    private ViewGroup rootView;
    //--------------------------------------
    private RelativeLayout descLayout;
    private ImageView discImage;
    private ImageView fmImage;
    private TextView nameText;
    private TextView programText;
    //--------------------------------------
    private ObjectAnimator spinAnimator;
    private long pausedPosition = 0;

    public AudioBroadcastRecordView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AudioBroadcastRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AudioBroadcastRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        // The layout is attached to this view, and rootView is this view itself.
        rootView = (ViewGroup) ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.audio_view_broadcast_record, this);
        findViews();
        initReserved();
    }

    private void findViews() {
        discImage = (ImageView) rootView.findViewById(R.id.broadcast_record_img);
        descLayout = (RelativeLayout) rootView.findViewById(R.id.broadcast_desc_layout);
        fmImage = (ImageView) rootView.findViewById(R.id.broadcast_fm_img);
        nameText = (TextView) rootView.findViewById(R.id.broadcast_name_tv);
        programText = (TextView) rootView.findViewById(R.id.broadcast_current_program_tv);
    }

    private void initReserved(){

    }

    public void setBroadcastRecordImg(String imgUrl) {
        if (!ObjTool.isNotNull(imgUrl)){
            discImage.setImageResource(R.drawable.audio_img_broadcast_record);
        }else{
            ImageLoader2.getInstance().displayImage(context, discImage, imgUrl, R.drawable.audio_img_broadcast_record);
        }
    }

    public void setBroadcastName(String name) {
        if (!ObjTool.isNotNull(name)){
            nameText.setText("");
        }else{
            String broadcastNameStr = "";
            try {
                // Names containing FM are split on single spaces and only the second token is
                // kept: "FM97.4 Music" shows "Music", "FM 97.4 Music" shows "97.4", and a name
                // with no space stays whole.
                if (name.contains("FM")){
                    String[] arr = name.split(" ");
                    if (arr.length > 1){
                        broadcastNameStr = arr[1];
                    }else{
                        broadcastNameStr = name;
                    }
                }else{
                    broadcastNameStr = name;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            nameText.setText(broadcastNameStr);
        }
    }

    public void setBroadcastFmImg(String imgUrl) {
        if (!ObjTool.isNotNull(imgUrl)){
            fmImage.setImageResource(R.drawable.audio_img_broadcast_fm);
        }else{
            ImageLoader2.getInstance().displayImage(context, fmImage, imgUrl, R.drawable.audio_img_broadcast_fm);
        }
    }

    public void setCurrentProgram(String programName){
        // An absent name shows fixed placeholder text; otherwise a fixed label is put before the
        // programme name.
        if (!ObjTool.isNotNull(programName)){
            programText.setText("暂无节目单");
        }else{
            programText.setText("正在收听：" + programName);
        }
    }

    public void startSpin(){
        if (!ObjTool.isNotNull(spinAnimator)){
            createSpinAnimator();
        }
        // The animator is started only when it is not already going, so repeated calls do not
        // restart the disc. The seek comes after start so that starting does not undo it; a stored
        // 2500 ms of a 5000 ms turn resumes at 180 degrees.
        if (!spinAnimator.isStarted()){
            spinAnimator.start();
            spinAnimator.setCurrentPlayTime(pausedPosition);
        }
    }

    public void pauseSpin(){
        if (ObjTool.isNotNull(spinAnimator) && spinAnimator.isStarted()){
            // The play time is read before cancel, and cancel leaves the disc at its current angle
            // for the next startSpin to continue from.
            pausedPosition = spinAnimator.getCurrentPlayTime();
            spinAnimator.cancel();
        }
    }

    private void createSpinAnimator(){
        // One full turn every 5000 ms at constant speed, repeating until cancelled.
        spinAnimator = ObjectAnimator.ofFloat(discImage, "rotation", 0.0F, 360.0F);
        spinAnimator.setDuration(5000);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }
}
