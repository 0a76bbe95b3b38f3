/*
 * Copies the four sides of a RectF into public fields so a rectangle can be written with Java
 * serialization, then rebuilds a RectF from them on demand.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * Serializable rectangle. RectF is not Serializable, so the four sides are kept here.
 */
public class SRectF implements Serializable {

    /**
     * Kept fixed so shapes already written stay readable after recompiling, as long as the fields
     * are unchanged.
     */
    private static final long serialVersionUID = -2218425469911787035L;

    public float left;
    public float top;
    public float right;
    public float bottom;

    public SRectF() {
    }

    public SRectF(RectF rect) {
        set(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Builds a new RectF on each call, so changing it leaves this object as it was.
     */
    public RectF getRectangleF() {
        return new RectF(left, top, right, bottom);
    }
}
