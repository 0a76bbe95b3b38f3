package lu.teltevia.fleetback.edit_image.helper.image_matrix;

import android.graphics.Matrix;
import android.view.MotionEvent;

import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;

public class DecodeTransformationMatrix {

	private float offsetX;
	private float offsetY;
	private float scaleX;
	private float scaleY;

	/**
	 * Update the needed values of the matrix.
	 * @param matrixValues the result from getValues().
	 */
	public void updateAccessors(float[] matrixValues) {
		// Only scale and translation are read, so any skew or rotation in the matrix is ignored.
		offsetX = matrixValues[Matrix.MTRANS_X];
		offsetY = matrixValues[Matrix.MTRANS_Y];
		scaleX = matrixValues[Matrix.MSCALE_X];
		scaleY = matrixValues[Matrix.MSCALE_Y];
	}

	/**
	 * Undoes a scale followed by a translation. With offset 50 and scale 2, view x 250 gives image
	 * x 100. A scale of zero yields an infinite or NaN result.
	 */
	private SPair<Float, Float> toImageCoordinates(float x, float y) {
		final float newX = (x - offsetX) / scaleX;
		final float newY = (y - offsetY) / scaleY;

		return new SPair<Float, Float>(Float.valueOf(newX), Float.valueOf(newY));
	}
	/**
	 * @param event the event in the view coordinates.
	 * @return the transformed coordinate in the image space
	 */
	public SPair<Float, Float> toImageCoordinates(MotionEvent event) {
		return toImageCoordinates(event.getX(), event.getY());
	}

}
