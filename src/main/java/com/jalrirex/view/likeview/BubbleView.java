/*
 * Plays floating "+N" bubble animations. Each call adds a temporary row holding a randomly picked
 * drawable and a label colored to match. The row grows and steps one icon height, then drifts
 * along a random cubic Bézier curve while fading, and is removed when that curve ends. The
 * drawable and color lists are paired by index; empty lists get three defaults on the first
 * animation. direction picks rising (1) or falling (2) paths, and both evaluators return
 * two-element [x, y] arrays that are applied as translation.
 */
package com.jalrirex.view.likeview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.evnoto.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BubbleView extends RelativeLayout {

    /**
     * 气泡在界面上动画的drawable列表
     */
    private List<Drawable> drawableList = new ArrayList<Drawable>();
    /**
     * 气泡动画上升drawable颜色数组
     */
    private List<Integer> colorList = new ArrayList<Integer>();

    /**
     * 气泡上升到界面上高度的时间
     */
    private int riseDuration = 2000;
    /**
     * 气泡变大直到最大时间
     */
    private int scaleDuration = 100;

    /**
     * 气泡图片的高度（单位：dp）
     */
    private int imgHeight = 32;

    /**
     * 气泡变大初始值
     */
    private float minScale = 0.2f;

    /**
     * 气泡变大结束值
     */
    private float maxScale = 1.0f;

    /**
     * 气泡透明度变化初始值
     */
    private float minAlpha = 0.3f;

    /**
     * 气泡透明度变化结束值
     */
    private float maxAlpha = 1.0f;

    /**
     * 气泡分配的方向，1为从下到上，2为从上到下
     */
    private int direction = 1;


    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the list as given. Defaults are only filled in when the list is empty, so a non-empty
     * list set here is used unchanged.
     */
    public BubbleView setDrawableList(List<Drawable> drawableList) {
        this.drawableList = drawableList;
        return this;
    }

    public BubbleView setDefaultDrawableList() {
        List<Drawable> drawableList = new ArrayList<Drawable>();
        drawableList.add(getResources().getDrawable(R.drawable.icon_like_blue));
        drawableList.add(getResources().getDrawable(R.drawable.icon_like_red));
        drawableList.add(getResources().getDrawable(R.drawable.icon_like_yellow));
        setDrawableList(drawableList);
        return this;
    }

    /**
     * This list is indexed with the position picked from the drawable list, so it needs at least
     * as many entries as that list.
     */
    public BubbleView setColorList(List<Integer> colorList) {
        this.colorList = colorList;
        return this;
    }


    public BubbleView setDefaultColorList() {
        List<Integer> colorList = new ArrayList<>();
        colorList.add(getResources().getColor(R.color.color_2CC5F5));
        colorList.add(getResources().getColor(R.color.color_F55C5B));
        colorList.add(getResources().getColor(R.color.color_F5B82C));
        setColorList(colorList);
        return this;
    }

    /**
     * 设置动画的方向
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * 开始播放动画
     */
    public void startAnimation(int index, int rankWidth, int rankHeight) {
        // Each call adds a new child view and starts its animators at once. rankWidth and
        // rankHeight are the area size in pixels.
        bubbleAnimation(index, rankWidth, rankHeight);
    }

    /**
     * 开始播放动画到指定个数
     */
    public void startAnimationAtCount(int rankWidth, int rankHeight, int index) {
        // All bubbles start in the same frame, labelled +0 up to +(index-1). Their paths differ
        // only through the random control points.
        for (int i = 0; i < index; i++) {
            startAnimation(i, rankWidth, rankHeight);
        }
    }

    /**
     * 添加动画的图片View
     */
    private View addTempView(int index) {
        LinearLayout tempLayout = new LinearLayout(getContext());
        tempLayout.setOrientation(LinearLayout.HORIZONTAL);
        tempLayout.setGravity(Gravity.CENTER);
        // The icon cell is a fixed 32dp square from dimension resources, matching the imgHeight
        // used to offset positions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp32),(int) getResources().getDimension(R.dimen.dp32));
        //色子的序列
        int heartDrawableIndex = (int) (drawableList.size() * Math.random());
        //初始化imageview
        ImageView tempImageView = new ImageView(getContext());
        // The random index lies in [0, size-1] because Math.random() is below 1; with three
        // drawables, 0.7 gives index 2. The same index picks the label color below, so icon and
        // text colors stay paired.
        tempImageView.setImageDrawable(drawableList.get(heartDrawableIndex));
        TextView tempTextView = new TextView(getContext());
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_12));
        tempTextView.setTextColor(colorList.get(heartDrawableIndex));
        tempTextView.setText(" +" + index);
        tempLayout.addView(tempImageView, params);
        tempLayout.addView(tempTextView);
        // The row is added at this layout's top-left; afterwards only translation animators move
        // it.
        addView(tempLayout);
        return tempLayout;
    }

    /**
     * 气泡动画函数
     */
    private void bubbleAnimation(int index, int rankWidth, int rankHeight) {
        //去掉气泡图片宽度后的可用宽度
        final int imgWidth = rankWidth - dip2px(getContext(), imgHeight);
        // imgWidth, computed above, is the horizontal range left after one 32dp icon: 400 px at
        // density 2 gives 400 - 64 = 336. Defaults load here, before addTempView reads both lists.
        if (drawableList.size() == 0) setDefaultDrawableList();
        if (colorList.size() == 0) setDefaultColorList();
        final LinearLayout tempLayout = (LinearLayout) addTempView(index);
        //气泡变大的动画
        ObjectAnimator riseScaleXAnimator = ObjectAnimator.ofFloat(tempLayout, "scaleX", minScale, maxScale);
        // Scaling and the vertical step share scaleDuration (100 ms), so the bubble reaches full
        // size while moving one icon height.
        riseScaleXAnimator.setDuration(scaleDuration);
        ObjectAnimator riseScaleYAnimator = ObjectAnimator.ofFloat(tempLayout, "scaleY", minScale, maxScale);
        riseScaleYAnimator.setDuration(scaleDuration);
        //气泡垂直上升的动画
        ValueAnimator riseYAnimator = getVerticalAnimator(tempLayout, imgWidth, rankHeight);
        //气泡透明度变化的动画
        ObjectAnimator riseAlphaAnimator = ObjectAnimator.ofFloat(tempLayout, "alpha", maxAlpha, minAlpha);
        riseAlphaAnimator.setDuration(riseDuration);
        //气泡wave随机浮动的动画
        final ValueAnimator valueAnimator = getBesselAnimator(tempLayout, imgWidth, rankHeight - dip2px(getContext(), imgHeight));
        //同时播放垂直上升和变大的动画
        final AnimatorSet animatorSet1 = new AnimatorSet();
        // First phase: the vertical step and both scale animators run together. The curve was
        // built with a height one icon smaller, so for direction 1 it starts where the step ends,
        // at y = rankHeight minus one icon.
        animatorSet1.play(riseYAnimator).with(riseScaleXAnimator).with(riseScaleYAnimator);
        animatorSet1.start();
        animatorSet1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.e("animation start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.e("animation end");
                // Once the first phase ends, the Bézier drift and the fade run together for
                // riseDuration (2000 ms). The drift animator's own end listener removes the row.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(valueAnimator).with(riseAlphaAnimator);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.e("animation cancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.e("animation repeat");
            }
        });

    }

    /**
     * 获取气泡上升贝塞尔曲线动画
     *
     * @param linearLayout 上升过程的气泡LinearLayout
     * @param rankWidth    上升的排名宽度
     */
    private ValueAnimator getBesselAnimator(final LinearLayout linearLayout, int rankWidth, int rankHeight) {
        //初始化点
        float[] point0 = new float[2], point1 = new float[2], point2 = new float[2], point3 = new float[2];
        // Direction 1 runs from the bottom center to a random x at the top. The first control
        // point lies in the middle 80% of the width and the lower half of the height. Example:
        // width 336 with random 0.5 gives x = 33.6 + 134.4 = 168.
        if (1 == direction) {
            point0[0] = rankWidth / 2;
            point0[1] = rankHeight;
            point1[0] = (float) (rankWidth * 0.1) + (float) (Math.random() * rankWidth * 0.8);
            point1[1] = (float) (rankHeight - Math.random() * rankHeight * 0.5);
            point2[0] = (float) (Math.random() * rankWidth);
            point2[1] = (float) (Math.random() * (rankHeight - point1[1]));
            point3[0] = (float) (Math.random() * rankWidth);
            point3[1] = 0;
        }
        // Direction 2 mirrors this, starting near the top and ending at the bottom edge (y =
        // rankHeight).
        if (2 == direction) {
            point0[0] = rankWidth / 2;
            point0[1] = imgHeight;
            point1[0] = (float) (Math.random() * rankWidth);
            point1[1] = (float) (Math.random() * (rankHeight - point1[1]));
            point2[0] = (float) (rankWidth * 0.1) + (float) (Math.random() * rankWidth * 0.8);
            point2[1] = (float) (rankHeight - Math.random() * rankHeight * 0.5);
            point3[0] = (float) (Math.random() * rankWidth);
            point3[1] = rankHeight;
        }
        //贝塞尔动画
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BesselEvaluator(point1, point2), point0, point3);
        valueAnimator.setDuration(riseDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float[] currentPosition = (float[]) animation.getAnimatedValue();
                // Values are pixel offsets from the row's top-left within this layout.
                linearLayout.setTranslationX(currentPosition[0]);
                linearLayout.setTranslationY(currentPosition[1]);
            }
        });
        //去除view
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the drift ends, the row leaves the hierarchy and its ImageView drops the
                // drawable it shared with the list.
                BubbleView.this.removeView(linearLayout);
                ((ImageView) linearLayout.getChildAt(0)).setImageDrawable(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        return valueAnimator;
    }

    /**
     * 获取气泡上升垂直向上动画
     *
     * @param linearLayout 上升过程的气泡LinearLayout
     * @param rankWidth    上升的排名宽度
     */
    private ValueAnimator getVerticalAnimator(final LinearLayout linearLayout, int rankWidth, int rankHeight) {
        //初始化点
        float[] point0 = new float[2], point1 = new float[2];
        // Direction 1 moves straight up by one icon height at the horizontal center. With height
        // 500 and a 64 px icon, y goes from 500 to 436 while x stays at half the width.
        if (1 == direction) {
            point0[0] = rankWidth / 2;
            point0[1] = rankHeight;
            point1[0] = rankWidth / 2;
            point1[1] = rankHeight - dip2px(getContext(), imgHeight);
        }
        if (2 == direction) {
            point0[0] = rankWidth / 2;
            point0[1] = 0;
            point1[0] = rankWidth / 2;
            point1[1] = imgHeight;
        }

        //垂直动画
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new VerticalEvaluator(), point0, point1);
        valueAnimator.setDuration(scaleDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float[] currentPosition = (float[]) animation.getAnimatedValue();
                linearLayout.setTranslationX(currentPosition[0]);
                linearLayout.setTranslationY(currentPosition[1]);
            }
        });

        return valueAnimator;
    }

    public class VerticalEvaluator implements TypeEvaluator<float[]> {

        public VerticalEvaluator() {
        }

        @Override
        public float[] evaluate(float t, float[] startValue, float[] endValue) {
            // Linear in y only; x keeps the start value. Example: start y 500, end 436 and t 0.5
            // give 500 - 64 * 0.5 = 468.
            float currentPosition[] = {startValue[0], startValue[1] - ((startValue[1] - endValue[1]) * t)};
            return currentPosition;
        }

    }

    public class BesselEvaluator implements TypeEvaluator<float[]> {

        private float[] point1 = new float[2];
        private float[] point2 = new float[2];

        public BesselEvaluator(float[] point1, float[] point2) {
            this.point1 = point1;
            this.point2 = point2;
        }

        @Override
        public float[] evaluate(float t, float[] point0, float[] point3) {
            // Cubic Bézier B(t) = (1-t)^3 P0 + 3t(1-t)^2 P1 + 3t^2(1-t) P2 + t^3 P3, computed per
            // coordinate into a new array each frame. t = 0 returns point0 and t = 1 returns
            // point3.
            float f = 1.0f - t;
            float currentPosition[] = {
                    point0[0] * (f * f * f) + point1[0] * 3 * t * (f * f) + point2[0] * 3 * (f) * t * t + point3[0] * t * t * t,
                    point0[1] * (f * f * f) + point1[1] * 3 * t * (f * f) + point2[1] * 3 * (f) * t * t + point3[1] * t * t * t};
            return currentPosition;
        }
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds to nearest: 13 dp at density 1.5 is 19.5, plus
        // 0.5 gives 20 instead of 19.
        return (int) (dipValue * scale + 0.5f);
    }


}
