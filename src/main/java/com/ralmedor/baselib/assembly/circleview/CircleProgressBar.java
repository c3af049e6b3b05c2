/*
 * Draws a square ring progress indicator with the current step number in its centre. onMeasure
 * sizes the view to its shorter side and derives the stroke width, arc bounds, text sizes and text
 * baseline from that side. update stores a step and starts ProgressAnimation, which turns
 * currentStep and maxStepNum into percent, sweepAngle and displayStep, and onDraw paints from
 * those fields. setMaxStepNum needs a nonzero value before any update, because the animation
 * divides by maxStepNum.
 */
package com.ralmedor.baselib.assembly.circleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import theme.ThemeColors;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CircleProgressBar extends View {
    public static final int MAX_PROGRESS_ID = 0;
    public int currentStep;
    public int displayStep;
    public DecimalFormat percentFormat;
    public float textY;
    public float percent;
    public int maxStepNum;
    public RectF bounds = new RectF();
    public float sweepAngle = 0;

    public float strokeWidth = 0;
    /**
     * Once setColor runs this stays true, so onDraw no longer puts the theme gradient back on
     * progressPaint.
     */
    private boolean customColor = false;

    public Paint progressPaint;
    public Paint ringPaint;
    public Paint shadowPaint;
    public Paint stepPaint;
    public Paint valuePaint;
    public Paint unitPaint;
    public ProgressAnimation animation;
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed symbols so the formatted value can always be parsed back
        percentFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#e5f1f1"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#FFe5f1f1"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setAntiAlias(true);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.rgb(127, 127, 127));
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setAntiAlias(true);
        stepPaint = new Paint();
        stepPaint.setAntiAlias(true);
        stepPaint.setColor(Color.WHITE);
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(Color.WHITE);
        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(Color.WHITE);
        animation = new ProgressAnimation();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWH = 0;
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        minWH = Math.min(width, height);
        setMeasuredDimension(minWH, minWH);
        // Example: a 500 by 600 spec gives a 500 px square, a 15 px stroke and a 10 px offset, so
        // bounds run from 25 to 475 on both axes and the stroke and its shadow stay inside the
        // view.
        strokeWidth = minWH * 0.03f;
        float arrowOffset = minWH * 0.02f;
        bounds.set(0 + strokeWidth +  arrowOffset, strokeWidth + arrowOffset, minWH - strokeWidth - arrowOffset,
                minWH - strokeWidth - arrowOffset);
        stepPaint.setTextSize(0.12f * minWH);
        valuePaint.setTextSize(0.24f * minWH);
        unitPaint.setTextSize(0.08f * minWH);
        textY = 0.60f * minWH;

        progressPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setStrokeWidth(strokeWidth - (0.004f * minWH));
        shadowPaint.setShadowLayer(arrowOffset, 0, 0, Color.parseColor("#FFFCEDE5"));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A 359 degree sweep closes the ring visually; the shadow ring is drawn first so the plain
        // ring covers it and only the blurred edge shows.
        canvas.drawArc(bounds, 0, 359, false, shadowPaint);
        canvas.drawArc(bounds, 0, 359, false, ringPaint);
        // Android measures angles clockwise from three o'clock, so starting at 90 makes progress
        // grow clockwise from the bottom.
        canvas.drawArc(bounds, 90, sweepAngle, false, progressPaint);
        String stepText = displayStep + "";
        // Subtracting half the measured width centres the number on the ring.
        canvas.drawText(stepText, bounds.centerX() - valuePaint.measureText(String.valueOf(displayStep)) / 2, textY, valuePaint);
        // Both stops use the theme color, so the gradient paints one solid color; it is installed
        // after the arc is drawn, so it applies from the next onDraw.
        int[] gradientColors={ ThemeColors.themeColor,ThemeColors.themeColor};
        SweepGradient sweepGradient=new SweepGradient(bounds.centerX(),bounds.centerY(),gradientColors,null);
        if (!customColor) {
            progressPaint.setShader(sweepGradient);
        }

    }
    public void setColor(int color) {
        customColor = true;
        // The shader is cleared because a shader overrides the paint's plain color.
        progressPaint.setShader(null);
        progressPaint.setColor(color);
        valuePaint.setColor(color);
    }
    public void setMaxStepNum(int maxStep) {
        maxStepNum = maxStep;
        String.valueOf(maxStep);
    }
    /**
     * durationTime is in milliseconds; the displayed values change only when the animation applies
     * its transformation.
     */
    public void update(int step, int durationTime) {
        currentStep = step;
        animation.setDuration(durationTime);
        this.startAnimation(animation);
    }

    public float getPercent() {
        return percent;
    }
    public final class ProgressAnimation extends Animation {

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            // Example: step 37 of 120 gives 30.8333, formatted as "30.8" and parsed back to 30.8;
            // step 150 of 120 gives 125.0, clamped to 100 below.
            percent = Float.parseFloat(percentFormat.format((currentStep * 100f / maxStepNum)));
            if (percent > 100) {
                percent = 100;
            }
            String.valueOf(percent);
            // Integer math truncates: step 37 of 120 gives 13320 / 120 = 111 degrees; this is not
            // clamped, so steps above the maximum sweep past a full circle.
            sweepAngle = currentStep * 360 / maxStepNum;
            displayStep = currentStep;
            requestLayout();

        }
    }
    /**
     * Scales the duration by the share of steps done, e.g. step 30 of 120 with 2000 ms gives 500
     * ms; it reads the current step, and a later update call replaces this duration with its own.
     */
    public void setAnimationTime(int durationTime) {
        animation.setDuration(currentStep * durationTime / maxStepNum);
    }
}
