/*
 * Base for touch-drawn shapes, holding the shape being drawn together with its paint and a list of
 * finished shapes, each stored with its own paint. Subclasses start a shape through touchStart(T),
 * update it, and call saveInHistoric to move it into the list. onDraw paints the list first and
 * then the shape in progress through the current view transformation. getDrawableShape and clone
 * build a new instance through newInstance; getDrawableShape also maps every primitive to raw
 * image coordinates with getDrawablePrimitive.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lu.teltevia.fleetback.edit_image.helper.CollectionHelper;
import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.IShapesHandler;
import lu.teltevia.fleetback.edit_image.helper.RotationType;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPaint;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPointF;

abstract class GenericShape<T> implements Serializable {

	/**
	 * Subclasses use this as the initial size, so a freshly tapped circle or rectangle is not
	 * zero-sized.
	 */
	static final float PERCENTAGE_BY_DEFAULT = 0.01f;
	private static final long serialVersionUID = -1008634245840280293L;
	/**
	 * Base stroke width; onDraw multiplies it by strokeWidthZoom for the shapes in the history.
	 */
	private final int STROKE_WIDTH = 4;
	private final List<SPair<T, SPaint>> historic;

	/**
	 * Most recent touch point; Brush reads it for curve smoothing and its final line.
	 */
	final SPointF lastTouch;

	private SPaint paint;
	private T primitive;

	private int color;

	private IShapesHandler shapesHandler;

	private Matrix transformation;
	private float strokeWidthZoom;

	protected abstract void drawPrimitive(Canvas canvas, T primitive, SPaint paint, Matrix transformation);

	abstract protected T getDrawablePrimitive(T primitive, int imageWidth, int imageHeight, RotationType rotation);

	abstract protected GenericShape newInstance();

	GenericShape() {
		this.historic = new ArrayList<>();
		this.lastTouch = new SPointF();
		this.strokeWidthZoom = 1f;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public IShapesHandler getShapesHandler() {
		return shapesHandler;
	}

	public void setShapesHandler(IShapesHandler shapesHandler) {
		this.shapesHandler = shapesHandler;
	}

	/**
	 * Each shape gets its own new paint, so a later setColor does not recolor earlier shapes.
	 */
	void touchStart(T customData) {
		this.paint = new SPaint();

		paint.setStrokeWidth(STROKE_WIDTH);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);

		this.primitive = customData;
	}

	void updateLastTouch(float x, float y) {
		lastTouch.set(x, y);
	}

	/**
	 * Both fields are cleared after saving, so later touchMove and touchUp calls do nothing until
	 * the next touchStart.
	 */
	void saveInHistoric() {
		if (this.primitive != null && this.paint != null) {
			final SPair<T, SPaint> item = new SPair<>(primitive, paint);
			historic.add(item);

			this.primitive = null;
			this.paint = null;
		}
	}

	public boolean hasHistory() {
		return CollectionHelper.isNotEmpty(historic) || this.primitive != null;
	}

	/**
	 * The last finished shape is removed first; the shape in progress is dropped only when the
	 * list is already empty.
	 */
	public void undo() {
		if (CollectionHelper.isNotEmpty(historic)) {
			CollectionHelper.removeLast(historic);
		} else {
			this.primitive = null;
		}
	}

	T getPrimitive() {
		return primitive;
	}

	public void setTransformation(Matrix transformation) {
		this.transformation = transformation;
	}

	public void setStrokeWidthZoom(float strokeWidthZoom) {
		this.strokeWidthZoom = strokeWidthZoom;
	}

	public void onDraw(Canvas canvas) {
		if (CollectionHelper.isNotEmpty(historic)) {
			for (SPair<T, SPaint> item : historic) {
				// The width is set from the zoom on every draw, so a new setStrokeWidthZoom value
				// takes effect on the next redraw.
				item.second.setStrokeWidth(strokeWidthZoom * STROKE_WIDTH);
				drawPrimitive(canvas, item.first, item.second, this.transformation);
			}
		}

		if (primitive != null && paint != null) {
			drawPrimitive(canvas, primitive, paint, this.transformation);
		}
	}

	/**
	 * When there is nothing to draw, the given painter is returned as it is. Otherwise a new
	 * instance is filled with mapped primitives that share the original paint objects, and it has
	 * no transformation set.
	 */
	IShapePainter getDrawableShape(int rawImageWidth, int rawImageHeight, RotationType rotation, IShapePainter painter) {
		final T dataToDraw = getPrimitive();

		if (dataToDraw == null && CollectionHelper.isEmpty(historic)) {
			return painter;
		}

		@SuppressWarnings("unchecked")
		final GenericShape<T> shape = newInstance();

		if (CollectionHelper.isNotEmpty(historic)) {
			for (SPair<T, SPaint> item : historic) {
				final SPair<T, SPaint> newItem = new SPair<>(getDrawablePrimitive(item.first, rawImageWidth,
						rawImageHeight, rotation), item.second);
				shape.historic.add(newItem);
			}
		}

		if (dataToDraw != null) {
			shape.primitive = getDrawablePrimitive(dataToDraw, rawImageWidth, rawImageHeight, rotation);
			shape.paint = paint;
		}

		return (IShapePainter) shape;
	}

	/**
	 * Without a handler the redraw request is skipped.
	 */
	void invalidateView() {
		final IShapesHandler handler = getShapesHandler();
		if (handler != null) {
			handler.invalidate();
		}
	}

	/**
	 * The copy gets new pairs that share the same primitives and paints, plus the color. It does
	 * not copy the shape in progress, and it returns null when the new instance is not an
	 * IShapePainter.
	 */
	@Override
	public IShapePainter clone() {
		@SuppressWarnings("unchecked")
		final GenericShape<T> shape = newInstance();
		if (shape instanceof IShapePainter) {
			if (CollectionHelper.isNotEmpty(historic)) {
				for (SPair<T, SPaint> item : historic) {
					final SPair<T, SPaint> newItem = new SPair<>(item.first, item.second);
					shape.historic.add(newItem);
				}
			}

			shape.setColor(this.color);

			return (IShapePainter) shape;
		}

		return null;
	}
}
