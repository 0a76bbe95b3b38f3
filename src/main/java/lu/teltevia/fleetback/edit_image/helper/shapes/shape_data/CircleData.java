/*
 * Circle given by center and radius, with a transform that maps it through a Matrix into another
 * CircleData.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes.shape_data;

import android.graphics.Matrix;

import java.io.Serializable;

import lu.teltevia.fleetback.edit_image.helper.GeneralHelper;

public class CircleData implements Serializable {

    private static final long serialVersionUID = -5256178691118807761L;

    private static final int C_SIZE = 2;
    private static final int X_INDEX = 0;
    private static final int Y_INDEX = 1;

    private float centerX;
    private float centerY;
    private float radius;

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Maps the center and the point one radius to its right, then takes the new radius as
     * GeneralHelper.distance between the two mapped points, so only the x offset's image sets the
     * radius. Example with scale 2 then translate (10, 0): center (5, 5) and radius 3 give mapped
     * points (20, 10) and (26, 10). All reads finish before fit is written, so fit may be this
     * object.
     */
    public void transform(Matrix matrix, CircleData fit) {
        float[] pFrom = new float[C_SIZE];
        float[] pTo = new float[C_SIZE];
        pFrom[X_INDEX] = centerX;
        pFrom[Y_INDEX] = centerY;

        float[] rFrom = new float[C_SIZE];
        float[] rTo = new float[C_SIZE];
        rFrom[X_INDEX] = centerX + getRadius();
        rFrom[Y_INDEX] = centerY;

        matrix.mapPoints(pTo, pFrom);
        matrix.mapPoints(rTo, rFrom);

        float toRadius = (float) GeneralHelper.distance(rTo[X_INDEX], rTo[Y_INDEX], pTo[X_INDEX],
                pTo[Y_INDEX]);

        fit.setCenterX(pTo[X_INDEX]);
        fit.setCenterY(pTo[Y_INDEX]);
        fit.setRadius(toRadius);
    }
}
