/*
 * Presents stations as a looping turntable: a pager of AudioBroadcastRecordView pages under a
 * tonearm image that rotates up and down and a border image that spins. setData pads the station
 * list with a copy of the last station in front and a copy of the first at the end. A pager index
 * is therefore the station index plus one, and settling on a padding page jumps back to the real
 * one. The arm animations drive the rest: lowering starts both spins, lifting pauses the current
 * record, and a scroll requested while playing waits for the lift to finish.
 */
package com.jalrirex.activity.audio.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrirex.app.R;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.view.NoScrollViewPager;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class AudioBroadcastView extends FrameLayout {

    private Context context;
    private ViewGroup rootView;
    private ObjectAnimator discAnimator;
    private ObjectAnimator armLiftAnimator;
    private ObjectAnimator armRestAnimator;
    private RecordItemSelectedListener itemSelectedListener;
    private List<LiveItemStruct> programs;
    private ScrollEndListener scrollEndListener;
    /**
     * Pager index of the wanted page, counted in the padded list, so it is one more than the
     * station index.
     */
    private int currentIndex = 0;
    /**
     * Last page reported by onPageSelected, checked when scrolling settles to decide on the loop
     * jump.
     */
    private int pageIndex = 0;
    /**
     * Set by scrollToPosition so that the end of the lift animation performs the scroll.
     */
    private boolean pendingScroll = false;
    /**
     * Flipped as soon as an arm animation is started, not when it ends.
     */
    private boolean playing = false;
    private Boolean smoothScroll = false;
    //---------------------------------------------
    private RelativeLayout broadcastLayout;
    private ImageView shadowImage;
    private ImageView borderImage;
    private ImageView armImage;
    private NoScrollViewPager recordPager;
    //----------------------------------------------
    private AudioRecordPagerAdapter pagerAdapter;
    private List<AudioBroadcastRecordView> recordViews;

    public AudioBroadcastView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AudioBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AudioBroadcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        rootView = (ViewGroup) ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.audio_view_broadcast, this);
        findViews();
        initPager();
        initPrograms();
    }

    private void findViews(){
        broadcastLayout = (RelativeLayout) rootView.findViewById(R.id.broadcast_layout);
        shadowImage = (ImageView) rootView.findViewById(R.id.broadcast_shadow_img);
        borderImage = (ImageView) rootView.findViewById(R.id.broadcast_border_img);
        armImage = (ImageView) rootView.findViewById(R.id.broadcast_arm_img);
        recordPager = (NoScrollViewPager) rootView.findViewById(R.id.broadcast_record_vp);
    }

    private void initPrograms(){
        programs = new ArrayList<>();
    }

    private void initPager(){
        recordViews = new ArrayList<>();
        pagerAdapter = new AudioRecordPagerAdapter(recordViews);
        PagerScrollerHelper.setScrollDuration(context, recordPager, 300);
        recordPager.setAdapter(pagerAdapter);
        recordPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.e("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.e("onPageSelected");
                pageIndex = position;
                if (ObjTool.isNotNull(itemSelectedListener)){
                    // Padding pages are not reported, and position - 1 turns a pager index into a
                    // station index: for stations A, B, C the pages are C, A, B, C, A, and page 2
                    // reports B as 1. currentIndex is only updated while a listener is set.
                    if(position != 0 && position != programs.size() - 1){
                        currentIndex = position;
                        itemSelectedListener.onItemSelected(programs.get(position), position - 1);
                    }
                }
                // Runs for padding pages too; they hold the same struct as their real twin, so the
                // images match.
                setRecorderImg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.e("onPageScrollStateChanged " + state);
                // State 0 is ViewPager's idle state, reached when a scroll has settled.
                if (state == 0 ){
                    if (state == 0){
                        if (ObjTool.isNotNull(scrollEndListener)){
                            // Posted through the pager and run 200 ms after scrolling settles.
                            recordPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollEndListener.onScrollEnd();
                                }
                            }, 200);
                        }
                    }
                    // Jump from the duplicated edge pages back to the real ones for looping.
                    if (pageIndex == 0){
                        // With five pages, settling on 0 jumps without animation to 3 and settling
                        // on 4 jumps to 1; the jump selects the real page, so onPageSelected then
                        // reports that station.
                        recordPager.setCurrentItem(recordViews.size() - 2, false);
                    }else if(pageIndex == recordViews.size() - 1){
                        recordPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private void setRecorderImg(int position){
        // Ignores positions past the end of programs; each of the three images falls back to its
        // bundled drawable when its URL is absent.
        if (ObjTool.isNotNull(programs) && programs.size() > position){
            LiveItemStruct struct = programs.get(position);
            if (ObjTool.isNotNull(struct.getShadow_icon())){
                ImageLoader2.getInstance().displayImage(context, shadowImage, struct.getShadow_icon(), R.drawable.audio_img_broadcast_shadow);
            }else{
                shadowImage.setImageResource(R.drawable.audio_img_broadcast_shadow);
            }
            if (ObjTool.isNotNull(struct.getTrace_icon())){
                ImageLoader2.getInstance().displayImage(context, borderImage, struct.getTrace_icon(), R.drawable.audio_img_broadcast_border);
            }else{
                borderImage.setImageResource(R.drawable.audio_img_broadcast_border);
            }
            if (ObjTool.isNotNull(struct.getArm_icon())){
                ImageLoader2.getInstance().displayImage(context, armImage, struct.getArm_icon(), R.drawable.audio_img_broadcast_arm);
            }else{
                armImage.setImageResource(R.drawable.audio_img_broadcast_arm);
            }
        }
    }

    public void setSmoothScroll(Boolean mSmoothScroll) {
        this.smoothScroll = mSmoothScroll;
    }

    public void setData(List<LiveItemStruct> dataList, int position){
        // position is a station index; adding one gives its page in the padded list.
        currentIndex = position + 1;
        programs.clear();
        programs.addAll(dataList);
        if (programs.size() > 1){
            // Order matters: after the insert at 0 the original first station sits at index 1, so
            // [A, B, C] becomes [C, A, B, C] and then [C, A, B, C, A]. A single station is left
            // unpadded.
            programs.add(0, programs.get(programs.size() - 1));
            programs.add(programs.get(1));
        }
        populateRecords();
    }

    private void populateRecords(){
        // Every page is rebuilt from programs on each setData, one view per entry including the
        // padding.
        recordViews.clear();
        for (LiveItemStruct struct : programs){
            AudioBroadcastRecordView recordView = new AudioBroadcastRecordView(context);
            recordView.setBroadcastFmImg(struct.getTitle_icon());
            recordView.setBroadcastRecordImg(struct.getPlastic_icon());
            recordView.setBroadcastName(struct.getTitle());
            if (ObjTool.isNotNull(struct.getBillcontent())){
                // As in the list row, the bill entry at getCurPlayIndex gives the programme name.
                recordView.setCurrentProgram(struct.getBillcontent().get(struct.getCurPlayIndex()).getTitle());
            }else{
                recordView.setCurrentProgram("");
            }
            recordViews.add(recordView);
        }
        pagerAdapter.notifyDataSetChanged();
        // A limit of size - 1 keeps every page alive on both sides of the current one, so record
        // views and their spin state are not destroyed while paging.
        recordPager.setOffscreenPageLimit(programs.size() - 1);
        recordPager.setCurrentItem(currentIndex , smoothScroll);
        setRecorderImg(currentIndex);
        // startPlaying does nothing while already playing, so the arm animation and its spins only
        // run here when playback was stopped.
        startPlaying();
    }

    public boolean isPlaying(){
        return playing;
    }

    public void startPlaying(){
        if (!playing){
            restArm();
            playing = true;
        }
    }

    public void stopPlaying(){
        if (playing){
            liftArm();
            playing = false;
        }
    }

    public void scrollToPosition(int position){
        // Converts the station index to its page and checks it against the padded list.
        int index = position + 1;
        if (index >= 0 && index < programs.size()){
            LogUtils.e("view current position :" + currentIndex);
            currentIndex = index;
            pendingScroll = true;
            // While playing, the arm lifts first and the lift's end listener scrolls to
            // currentIndex; playing becomes false, so playback stays stopped until startPlaying is
            // called. When stopped, the scroll happens at once.
            if (playing){
                playing = false;
                liftArm();
            }else{
                recordPager.setCurrentItem(currentIndex, smoothScroll);
            }
        }
    }

    private void playArmCycle(){
        if (!ObjTool.isNotNull(armLiftAnimator)){
            createLiftAnimator();
        }
        if (!ObjTool.isNotNull(armRestAnimator)){
            createRestAnimator();
        }
        // Lift then rest in one sequence; the end listeners of both still run, pausing and then
        // restarting the current record.
        AnimatorSet armAnimatorSet = new AnimatorSet();
        armAnimatorSet.play(armRestAnimator).after(armLiftAnimator);
        armAnimatorSet.start();
    }

    private void liftArm(){
        if (!ObjTool.isNotNull(armLiftAnimator)){
            createLiftAnimator();
        }
        armLiftAnimator.start();
    }

    private void restArm(){
        if (!ObjTool.isNotNull(armRestAnimator)){
            createRestAnimator();
        }
        armRestAnimator.start();
    }

    private void startSpin(){
        if (!ObjTool.isNotNull(discAnimator)){
            createDiscAnimator();
        }
        discAnimator.start();
    }

    private void continueSpin(){
        if (ObjTool.isNotNull(discAnimator)){
            discAnimator.start();
        }
    }

    private void createLiftAnimator(){
        // Turns the arm from 0 to -75 degrees in 300 ms around the dp24, dp22 pivot; both arm
        // animators set the same pivot, so it is the same whichever is created first.
        armLiftAnimator = ObjectAnimator.ofFloat(armImage, "rotation", 0.0f, -75.0f);
        armLiftAnimator.setDuration(300);
        float pivotX = context.getResources().getDimension(R.dimen.dp24);
        float pivotY = context.getResources().getDimension(R.dimen.dp22);
        armImage.setPivotX(pivotX);
        armImage.setPivotY(pivotY);
        armLiftAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On lift end the border animator is started again if it exists, and the current
                // page's record pauses. A pending scroll is carried out last, so the pause hits
                // the page being left.
                continueSpin();
                // Guards against a current item beyond the rebuilt page list.
                if (recordPager.getCurrentItem() < recordViews.size()){
                    recordViews.get(recordPager.getCurrentItem()).pauseSpin();
                }
                if (pendingScroll){
                    pendingScroll = false;
                    recordPager.setCurrentItem(currentIndex, smoothScroll);
                }
            }
        });
    }

    private void createRestAnimator(){
        armRestAnimator = ObjectAnimator.ofFloat(armImage, "rotation", -75.0f, 0.0f);
        armRestAnimator.setDuration(300);
        float pivotX = context.getResources().getDimension(R.dimen.dp24);
        float pivotY = context.getResources().getDimension(R.dimen.dp22);
        armImage.setPivotX(pivotX);
        armImage.setPivotY(pivotY);
        armRestAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On rest end the border spin starts, creating its animator the first time, and
                // the current page's record resumes from its stored angle.
                startSpin();
                if (recordPager.getCurrentItem() < recordViews.size()){
                    recordViews.get(recordPager.getCurrentItem()).startSpin();
                }
            }
        });
    }

    private void createDiscAnimator(){
        // The border turns once every 20000 ms at constant speed and repeats without end.
        discAnimator = ObjectAnimator.ofFloat(borderImage, "rotation", 0.0f, 360.0f);
        discAnimator.setDuration(20000);
        discAnimator.setInterpolator(new LinearInterpolator());
        discAnimator.setRepeatMode(ValueAnimator.RESTART);
        discAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setOnItemSelectedListener(RecordItemSelectedListener onItemSelectedListener){
        this.itemSelectedListener = onItemSelectedListener;
    }

    public void setOnScrollEndListener(ScrollEndListener onScrollEndListener){
        this.scrollEndListener = onScrollEndListener;
    }

    public interface RecordItemSelectedListener {
        public void onItemSelected(LiveItemStruct struct, int position);
    }

    public interface ScrollEndListener{
        public void onScrollEnd();
    }
}
