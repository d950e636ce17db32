/*
 * Working replacement for Android-PickerView's time picker, as its caller (point.MyPointActivity) uses
 * it: the picker, its Builder and the OnTimeSelectListener told the chosen date. Written from the
 * caller: one NumberPicker per field the type array turns on (year, month, day, hours, minutes,
 * seconds) within the range, a cancel and a confirm button, shown at the bottom of a dialog (or inside
 * the given decor view).
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {
    /** Told the chosen date and the picker's view when confirm is pressed. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder options;
    private final LinearLayout root;
    private final List<NumberPicker> pickers = new ArrayList<>();
    private final List<Integer> fields = new ArrayList<>();
    private Dialog dialog;
    private boolean showing;

    TimePickerView(Builder o) {
        options = o;
        Context ctx = o.context;
        root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000 | o.bgColor);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setBackgroundColor(o.titleBgColor);
        Button cancel = button(ctx, "取消", o.cancelColor);
        Button submit = button(ctx, "确定", o.submitColor);
        View gap = new View(ctx);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(ctx);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (o.type == null || i >= o.type.length || !o.type[i]) continue;
            NumberPicker p = new NumberPicker(ctx);
            final int index = pickers.size();
            p.setOnValueChangedListener((picker, oldVal, newVal) -> limit(index + 1));
            final String label = o.labels != null && o.labels[i] != null ? o.labels[i] : "";
            p.setFormatter(v -> v + label);
            if (o.contentSize > 0)
                p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, o.contentSize, ctx.getResources().getDisplayMetrics()));
            pickers.add(p);
            fields.add(FIELDS[i]);
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            if (options.listener != null) options.listener.onTimeSelect(selected().getTime(), root);
            dismiss();
        });
        Calendar start = o.start, end = o.end;
        Calendar now = o.date != null ? o.date : Calendar.getInstance();
        if (start != null && now.before(start)) now = start;
        if (end != null && now.after(end)) now = end;
        set(now);
    }

    private Button button(Context ctx, String text, int color) {
        Button btn = new Button(ctx);
        btn.setText(text);
        btn.setTextColor(color);
        btn.setBackgroundColor(Color.TRANSPARENT);
        if (options.subSize > 0) btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, options.subSize);
        return btn;
    }

    /** Puts every wheel on the date's values, bounded by the range. */
    private void set(Calendar date) {
        for (int i = 0; i < pickers.size(); i++) {
            limit(i);
            int v = value(date, fields.get(i));
            NumberPicker p = pickers.get(i);
            p.setValue(Math.max(p.getMinValue(), Math.min(p.getMaxValue(), v)));
        }
    }

    /** Sets the bounds of wheel {@code from} and the ones after it from the wheels before. */
    private void limit(int from) {
        for (int i = from; i < pickers.size(); i++) {
            int field = fields.get(i);
            Calendar c = selectedUpTo(i);
            int min = c.getActualMinimum(field), max = c.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = options.start != null ? options.start.get(Calendar.YEAR) : 1900;
                max = options.end != null ? options.end.get(Calendar.YEAR) : 2100;
            } else {
                if (options.start != null && samePrefix(c, options.start, i)) min = Math.max(min, value(options.start, field));
                if (options.end != null && samePrefix(c, options.end, i)) max = Math.min(max, value(options.end, field));
            }
            NumberPicker p = pickers.get(i);
            int keep = p.getValue();
            p.setMinValue(min);
            p.setMaxValue(Math.max(min, max));
            p.setValue(Math.max(min, Math.min(max, keep)));
        }
    }

    private boolean samePrefix(Calendar c, Calendar bound, int upTo) {
        for (int j = 0; j < upTo; j++) if (c.get(fields.get(j)) != bound.get(fields.get(j))) return false;
        return true;
    }

    private static int value(Calendar c, int field) {
        return field == Calendar.MONTH ? c.get(field) + 1 : c.get(field);
    }

    private Calendar selectedUpTo(int count) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.DATE, 1);
        for (int j = 0; j < count; j++) {
            int field = fields.get(j);
            c.set(field, field == Calendar.MONTH ? pickers.get(j).getValue() - 1 : pickers.get(j).getValue());
        }
        return c;
    }

    private Calendar selected() {
        return selectedUpTo(pickers.size());
    }

    /** Shows the picker. */
    public void show() {
        if (showing) return;
        showing = true;
        if (options.decorView != null) {
            options.decorView.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(options.outsideCancelable);
            dialog.setOnDismissListener(d -> showing = false);
            if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }

    /** Dismisses the picker. */
    public void dismiss() {
        showing = false;
        if (dialog != null) dialog.dismiss();
        else if (options.decorView != null) options.decorView.removeView(root);
    }

    /** The builder: the caller's chained options, then build() makes the picker. */
    public static class Builder {
        final Context context;
        final OnTimeSelectListener listener;
        boolean[] type;
        String[] labels;
        boolean outsideCancelable = true;
        int titleBgColor = 0xFFF5F5F5, contentSize, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF, subSize, bgColor = 0xFFFFFF;
        Calendar date, start, end;
        ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The labels after each wheel's value. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Whether a touch outside closes the picker. */
        public Builder setOutSideCancelable(boolean cancelable) {
            outsideCancelable = cancelable;
            return this;
        }

        /** Colour of the button bar. */
        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        /** Text size (sp) of the wheels. */
        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        /** Colour of the confirm button. */
        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        /** Colour of the cancel button. */
        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        /** Text size (px) of the buttons. */
        public Builder setSubCalSize(int size) {
            subSize = size;
            return this;
        }

        /** The date shown first. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The range that can be chosen. */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** Background colour (RGB) of the wheels. */
        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        /** The view the picker is shown in; null shows it in a dialog. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
