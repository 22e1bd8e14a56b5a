package com.rallezo.exampddua.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * An Animation that translates the view horizontally: with left set it slides
 * out by mX to the left, otherwise it slides in from mX to its place.
 */
public class ViewAnimation extends Animation {

    private float mX = 0f;
    private boolean left;

    int centerX = 0;
    int centerY = 0;
    Camera camera = new Camera();

    @Override
    public void initialize(int width, int height,
            int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // These are set in initialize, so they replace any duration or interpolator set before the
        // animation starts. Fill-after keeps the final offset once it ends.
        setDuration(400);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
        centerX = width / 2;
        centerY = height / 2;
    }

    public void setShift(float mX, boolean left) {
        this.mX = mX;
        this.left = left;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        // Save and restore keep each frame's translation from adding up in the shared camera.
        camera.save();
        // With left set, x runs from 0 to -mX; otherwise it runs from mX to 0. For example, with
        // mX = 100 at time 0.5, x is -50 for left and 50 otherwise.
        camera.translate(left? -mX * interpolatedTime : mX * (1 - interpolatedTime), 0, 0);
        camera.getMatrix(matrix);
        camera.restore();
    }
}
