package com.android.wjh.util;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewFlipper;

/**
 * Switches a ViewFlipper's page with a horizontal 3D turn: the old page turns edge-on about its
 * vertical centre line while the new one turns in from edge-on.
 */
public class NewUtilViewFillper {

	private static final long DURATION = 400;

	/**
	 * Shows the child at index. Moving to a higher index turns the pages to the left, to a lower
	 * one to the right. Showing the page already shown does nothing.
	 */
	public static void changeViewByHorizontaln3DAnim(Context context, ViewFlipper viewFlipper, int index) {
		int current = viewFlipper.getDisplayedChild();
		if (current == index) {
			return;
		}
		boolean forward = index > current;
		Rotate3dAnimation in = new Rotate3dAnimation(forward ? 90 : -90, 0);
		in.setDuration(DURATION);
		in.setInterpolator(new DecelerateInterpolator());
		Rotate3dAnimation out = new Rotate3dAnimation(0, forward ? -90 : 90);
		out.setDuration(DURATION);
		out.setInterpolator(new AccelerateInterpolator());
		viewFlipper.setInAnimation(in);
		viewFlipper.setOutAnimation(out);
		viewFlipper.setDisplayedChild(index);
	}

	/**
	 * Turns a view about its vertical centre line from one angle to another (degrees).
	 */
	private static class Rotate3dAnimation extends Animation {

		private final float fromDegrees;
		private final float toDegrees;
		private final Camera camera = new Camera();
		private float width;
		private float height;

		Rotate3dAnimation(float fromDegrees, float toDegrees) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			this.width = width;
			this.height = height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
			float pivotX = width / 2f;
			float pivotY = height / 2f;
			Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-pivotX, -pivotY);
			matrix.postTranslate(pivotX, pivotY);
		}
	}
}
