/*
 * Receives a list of shape painters as its history and can be asked to redraw.
 */
package lu.teltevia.fleetback.edit_image.helper;

import java.util.List;

public interface IShapesHandler {

    void setHistory(List<IShapePainter> history);

    void invalidate();
}
