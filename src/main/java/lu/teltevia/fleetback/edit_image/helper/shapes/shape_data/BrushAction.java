/*
 * Path operations recorded in brush history and replayed into a Path.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes.shape_data;

public enum BrushAction {

    MOVE_TO,
    QUAD_TO,
    LINE,
    RESET
}
