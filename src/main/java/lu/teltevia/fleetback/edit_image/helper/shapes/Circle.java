/*
 * Draws a circle whose center is the first touch and whose radius follows the finger, keeping
 * finished circles in the inherited history. drawPrimitive maps the stored circle through the view
 * matrix before drawing. getDrawablePrimitive maps the center and one edge point into raw image
 * space for a rotation, then derives the radius from the distance between them.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.Serializable;

import lu.teltevia.fleetback.edit_image.helper.GeneralHelper;
import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.ImageLoaderHelper;
import lu.teltevia.fleetback.edit_image.helper.RotationType;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPaint;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;
import lu.teltevia.fleetback.edit_image.helper.shapes.shape_data.CircleData;

public class Circle extends GenericShape<CircleData> implements IShapePainter, Serializable {

	private static final long serialVersionUID = 3847367693678020360L;

	/**
	 * Without a matrix the stored circle is drawn as it is; otherwise a new CircleData receives
	 * the result, so the stored one stays unchanged.
	 */
	private CircleData createTransformed(CircleData source, Matrix transformation) {
		if (transformation == null) {
			return source;
		}

		final CircleData destination = new CircleData();
		source.transform(transformation, destination);
		
		return destination;
	}
	
	@Override
	protected void drawPrimitive(Canvas canvas, CircleData primitive, SPaint paint,
			Matrix transformation) {
		final CircleData toDraw = createTransformed(primitive, transformation);
		canvas.drawCircle(toDraw.getCenterX(), toDraw.getCenterY(), toDraw.getRadius(),
				paint.getPaint());
	}

	@Override
	public void touchStart(float x, float y) {
		super.touchStart(new CircleData());

		final CircleData data = super.getPrimitive();

		data.setCenterX(x);
		data.setCenterY(y);
		// Starting at PERCENTAGE_BY_DEFAULT (0.01) gives a tap with no movement a nonzero radius.
		data.setRadius(PERCENTAGE_BY_DEFAULT);

		super.updateLastTouch(x, y);
		super.invalidateView();
	}

	@Override
	public void touchMove(float x, float y) {
		final CircleData data = super.getPrimitive();

		if (data != null) {
			// The radius is recomputed from the center and the current point on every move, so it
			// can shrink as well as grow.
			final double value = GeneralHelper.distance(x, y, data.getCenterX(), data.getCenterY());
			data.setRadius(((float) value));

			updateLastTouch(x, y);
			super.invalidateView();
		}
	}

	@Override
	public void touchUp() {
		// No null check is needed here, because saveInHistoric ignores a missing primitive or
		// paint.
		super.saveInHistoric();
	}

	@Override
	protected CircleData getDrawablePrimitive(CircleData data, int imageWidth, int imageHeight,
			RotationType rotation) {
		final SPair<Float, Float> center = ImageLoaderHelper.getDrawableCoordinate(data.getCenterX(),
				data.getCenterY(), rotation, imageWidth, imageHeight);
		// The edge point is the center shifted right by the radius, for example center (10,10)
		// with radius 5 gives (15,10). Mapping it together with the center and measuring between
		// them yields the radius in the target space.
		final SPair<Float, Float> edge = ImageLoaderHelper.getDrawableCoordinate(data.getCenterX()
				+ data.getRadius(), data.getCenterY(), rotation, imageWidth, imageHeight);

		final float pseudoRadius = (float) GeneralHelper.distance(edge.first, edge.second, center.first, center.second);
		final CircleData shape = new CircleData();
		
		shape.setCenterX(center.first);
		shape.setCenterY(center.second);
		shape.setRadius(pseudoRadius);

		return shape;
	}
	
	@Override
	protected GenericShape newInstance() {
		return new Circle();
	}
	
	@Override
	public IShapePainter getDrawableShape(int rawImageWidth, int rawImageHeight, RotationType rotation) {
        return super.getDrawableShape(rawImageWidth, rawImageHeight, rotation, this);
	}
}
