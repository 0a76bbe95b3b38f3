/*
 * Draws a rectangle that stays anchored at the first touch while its opposite corner follows the
 * finger, keeping finished rectangles in the inherited history. drawPrimitive maps the rectangle
 * through the view matrix with mapRect. getDrawablePrimitive maps both stored corners into raw
 * image space for a rotation.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.io.Serializable;

import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.ImageLoaderHelper;
import lu.teltevia.fleetback.edit_image.helper.RotationType;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPaint;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SRectF;

public class Rectangle extends GenericShape<SRectF> implements IShapePainter, Serializable {

	private static final long serialVersionUID = -5093289046100045441L;

	/**
	 * mapRect writes the bounding box of the mapped corners into a new RectF; without a matrix the
	 * stored rectangle is returned unchanged.
	 */
	private SRectF createTransformed(SRectF primitive, Matrix transformation) {
		if (transformation == null) {
			return primitive;
		}

		final RectF destination = new RectF();
		transformation.mapRect(destination, primitive.getRectangleF());
		
		return new SRectF(destination);
	}
	
	@Override
	protected void drawPrimitive(Canvas canvas, SRectF primitive, SPaint paint,
			Matrix transformation) {
		final SRectF toDraw = createTransformed(primitive, transformation);
		canvas.drawRect(toDraw.getRectangleF(), paint.getPaint());
	}

	@Override
	public void touchStart(float x, float y) {
		super.touchStart(new SRectF());

		// The opposite corner starts 0.01 away so the rectangle is not empty. For example, a tap
		// at (100,50) sets (100, 50, 99.99, 50.01).
		super.getPrimitive().set(x, y, x - PERCENTAGE_BY_DEFAULT, y + PERCENTAGE_BY_DEFAULT);
		super.updateLastTouch(x, y);
		super.invalidateView();
	}

	@Override
	public void touchMove(float x, float y) {
		final SRectF data = super.getPrimitive();

		if (data != null) {
			// Left and top stay at the first touch and are not reordered, so dragging left or up
			// leaves right below left or bottom above top.
			data.set(data.left, data.top, x, y);

			updateLastTouch(x, y);
			super.invalidateView();
		}
	}

	@Override
	public void touchUp() {
		super.saveInHistoric();
	}

	@Override
	protected GenericShape newInstance() {
		return new Rectangle();
	}

	@Override
	protected SRectF getDrawablePrimitive(SRectF primitive, int rawImageWidth, int imageRawHeight, RotationType rotation) {
		final SPair<Float, Float> topLeft = ImageLoaderHelper.getDrawableCoordinate(primitive.left, primitive.top,
				rotation, rawImageWidth, imageRawHeight);
		final SPair<Float, Float> bottomRight = ImageLoaderHelper.getDrawableCoordinate(primitive.right,
				primitive.bottom, rotation, rawImageWidth, imageRawHeight);

		final SRectF shape = new SRectF();
		// The two mapped corners are stored as given, without reordering.
		shape.set(topLeft.first, topLeft.second, bottomRight.first, bottomRight.second);

		return shape;
	}
	
	@Override
	public IShapePainter getDrawableShape(int rawImageWidth, int rawImageHeight, RotationType rotation) {
		return super.getDrawableShape(rawImageWidth, rawImageHeight, rotation, this);
	}
}
