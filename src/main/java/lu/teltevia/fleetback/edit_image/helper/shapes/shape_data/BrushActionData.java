/*
 * Coordinates for one recorded brush step; x2 and y2 are filled only for quadratic curves.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes.shape_data;

import java.io.Serializable;

public class BrushActionData implements Serializable {

    private static final long serialVersionUID = 6756090066175676654L;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
}
