/*
 * Keeps stroke width, color and style as serializable fields and rebuilds an Android Paint from
 * them on demand, since Paint itself is not stored. Each getPaint call copies the current values
 * into one cached Paint and returns that same instance.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics;

import android.graphics.Paint;

import java.io.Serializable;

public class SPaint implements Serializable {

    private static final long serialVersionUID = 4070431880995634342L;
    /**
     * Transient, so this is null after deserialization; getPaint recreates it.
     */
    private transient Paint paint = new Paint();
    private float strokeWidth;
    private int color;
    private Paint.Style style;

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public Paint getPaint() {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // A null style leaves the Paint's existing style in place.
        if (style != null) {
            paint.setStyle(style);
        }
        return paint;
    }
}
