package lu.teltevia.fleetback.edit_image.helper;

import android.graphics.Canvas;
import android.graphics.Matrix;

public interface IShapePainter{

    void touchStart(float x, float y);

    void touchMove(float x, float y);

    void touchUp();

    boolean hasHistory();

    void undo();

    /**
     * ImageLoaderHelper sets zoom and transformation just for its own onDraw call and then resets
     * them to 0 and null, so onDraw must also work in that reset state.
     */
    void onDraw(Canvas canvas);

    IShapePainter getDrawableShape(int width, int height, RotationType rotationType);

    void setColor(int color);

    /**
     * Corrective zoom for the stroke width of lines and curves when the shapes
     * are redrawn on the picture, equal to bitmap.getWidth() divided by the
     * width of the drawing area.
     * @param strokeWidthZoom the corrective zoom
     */
    void setStrokeWidthZoom(float strokeWidthZoom);

    /**
     * Sets the matrix transformation that brings the points of this shape to
     * the points of the picture.
     */
    void setTransformation(Matrix transformationToBitmap);

    void setShapesHandler(IShapesHandler shapesHandler);

    IShapesHandler getShapesHandler();

    IShapePainter clone();
}
