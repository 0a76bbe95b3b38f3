package lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * PointF subtype marked Serializable for use in serializable shape data.
 */
public class SPointF extends PointF implements Serializable {

    private static final long serialVersionUID = 4706363374104797651L;
}
