/*
 * Records rectangles, circles and paths instead of drawing them. draw() runs
 * ImageLoaderHelper.drawShapes with scale 1 and an identity matrix, so the recorded coordinates
 * stay in the painters' units. The colors list gains one entry per call of any of the three
 * methods, in call order.
 */
package lu.teltevia.fleetback;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.ImageLoaderHelper;

/**
 * A canvas that records what painters draw on it, in their own units (fractions of the photo).
 */
public class ShapeRecorder extends Canvas {

    /**
     * Each rectangle is copied, so a RectF reused by the painter does not change the recorded one.
     */
    public final List<RectF> rects = new ArrayList<>();
    /** Centre x, centre y and radius of each circle. */
    public final List<float[]> circles = new ArrayList<>();
    public final List<Path> paths = new ArrayList<>();
    public final List<Integer> colors = new ArrayList<>();

    /**
     * A new recorder per call, so the lists hold only the given painters' shapes.
     */
    public static ShapeRecorder draw(List<IShapePainter> painters) {
        ShapeRecorder recorder = new ShapeRecorder();
        ImageLoaderHelper.drawShapes(recorder, painters, 1f, new Matrix());
        return recorder;
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        rects.add(new RectF(rect));
        colors.add(paint.getColor());
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        circles.add(new float[]{cx, cy, radius});
        colors.add(paint.getColor());
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        // Kept as passed, not copied.
        paths.add(path);
        colors.add(paint.getColor());
    }
}
