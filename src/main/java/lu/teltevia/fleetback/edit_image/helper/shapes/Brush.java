/*
 * Records a freehand stroke as a BrushData path while touches arrive, smoothing it with quadratic
 * curves, and keeps each finished stroke in the inherited history. touchStart begins a fresh
 * primitive with a new paint, touchMove extends it and asks for a redraw, and touchUp closes it
 * with a line and moves it into the history. Moves or releases that arrive after touchUp find no
 * primitive and do nothing. For output at raw image size, getDrawablePrimitive replays the
 * recorded actions of each stroke through a coordinate mapping for the given rotation.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import java.io.Serializable;

import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.ImageLoaderHelper;
import lu.teltevia.fleetback.edit_image.helper.RotationType;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPaint;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;
import lu.teltevia.fleetback.edit_image.helper.shapes.shape_data.BrushAction;
import lu.teltevia.fleetback.edit_image.helper.shapes.shape_data.BrushActionData;
import lu.teltevia.fleetback.edit_image.helper.shapes.shape_data.BrushData;

public class Brush extends GenericShape<BrushData> implements IShapePainter, Serializable {

	private static final long serialVersionUID = 5995712450248313853L;

	@Override
	protected void drawPrimitive(Canvas canvas, BrushData primitive, SPaint paint, Matrix transformation) {
		// The view transformation is passed to BrushData, which builds the path that is drawn.
		final Path path = primitive.getPath(transformation);
		canvas.drawPath(path, paint.getPaint());
	}
	
	@Override
	public void touchStart(float x, float y) {
		// The base call creates the paint from the current color and replaces any unsaved
		// primitive.
		super.touchStart(new BrushData());

		BrushData data = super.getPrimitive();

		data.reset();
		data.moveTo(x, y);
		super.updateLastTouch(x, y);
	}

	@Override
	public void touchMove(float x, float y) {
		final BrushData data = super.getPrimitive();

		if (data != null) {
			// The previous touch becomes the control point and the midpoint becomes the end point,
			// so each segment joins the next one smoothly. For example, a last touch of (10,10)
			// and a new touch of (20,30) give quadTo(10,10,15,20).
			data.quadTo(lastTouch.x, lastTouch.y, (lastTouch.x + x) / 2, (lastTouch.y + y) / 2);
			super.invalidateView();
			updateLastTouch(x, y);
		}
	}

	@Override
	public void touchUp() {
		final BrushData data = super.getPrimitive();

		if (data != null) {
			// The last quadTo only reached the midpoint, so this line runs the stroke to the final
			// finger position before the stroke is saved and the primitive is cleared.
			data.lineTo(lastTouch.x, lastTouch.y);
			super.saveInHistoric();
		}
	}

	@Override
	protected GenericShape newInstance() {
		return new Brush();
	}
	
	@Override
	protected BrushData getDrawablePrimitive(BrushData data, int imageWidth, int imageHeight, RotationType rotation) {
		final BrushData primitive = new BrushData();
		
		// The actions are replayed in recorded order, and every point is mapped separately;
		// QUAD_TO maps both its control point and its end point.
		for (SPair<BrushAction, BrushActionData> actionPair : data.getHistory()) {
			final BrushActionData actionData = actionPair.second;
			
			switch (actionPair.first) {
			case RESET:
				primitive.reset();
				break;
			case LINE:
				final SPair<Float, Float> coord_line = ImageLoaderHelper.getDrawableCoordinate(actionData.x1, actionData.y1,
						rotation, imageWidth, imageHeight);
				primitive.lineTo(coord_line.first, coord_line.second);
				break;
			case MOVE_TO:
				final SPair<Float, Float> coord_move = ImageLoaderHelper.getDrawableCoordinate(actionData.x1, actionData.y1,
						rotation, imageWidth, imageHeight);
				primitive.moveTo(coord_move.first, coord_move.second);
				break;
			case QUAD_TO:
				final SPair<Float, Float> coord_quad = ImageLoaderHelper.getDrawableCoordinate(actionData.x1, actionData.y1,
						rotation, imageWidth, imageHeight);
				final SPair<Float, Float> coord_quad2 = ImageLoaderHelper.getDrawableCoordinate(actionData.x2, actionData.y2,
						rotation, imageWidth, imageHeight);
				primitive.quadTo(coord_quad.first, coord_quad.second, coord_quad2.first, coord_quad2.second);
				break;
			}
		}
		
		return primitive;
	}
	
	@Override
	public IShapePainter getDrawableShape(int rawImageWidth, int rawImageHeight, RotationType rotation) {
		// Passing this lets the base return this same instance when there is nothing to map.
		return super.getDrawableShape(rawImageWidth, rawImageHeight, rotation, this);
	}
}
