/*
 * Records a brush stroke as an ordered list of action and coordinate pairs, so the stroke can be
 * serialized, unlike a Path. The moveTo, lineTo, quadTo and reset methods append entries. getPath
 * replays the whole list in order into a new Path and then maps it through the given matrix.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes.shape_data;

import android.graphics.Matrix;
import android.graphics.Path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lu.teltevia.fleetback.edit_image.helper.CollectionHelper;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;

public class BrushData implements Serializable {

    private static final long serialVersionUID = -4836211775130881489L;

    /**
     * Fills coordinate slots that an action does not use, so those fields read 0.
     */
    private static final float NO_DATA = 0;

    private final List<SPair<BrushAction, BrushActionData>> history;

    public BrushData() {
        history = new ArrayList<>();
    }

    public Path getPath(Matrix matrix) {
        Path p = new Path();

        // An empty history yields an empty Path, which is still transformed and returned.
        if (CollectionHelper.isNotEmpty(history)) {
            for (SPair<BrushAction, BrushActionData> pair : history) {
                BrushActionData brushActionData = pair.second;

                switch (pair.first) {
                    // Clears everything drawn so far, so only actions after the last RESET appear
                    // in the result.
                    case RESET:
                        p.reset();
                        break;
                    // A LINE or QUAD_TO replayed before any MOVE_TO starts its contour at (0, 0),
                    // as Android's Path does.
                    case MOVE_TO:
                        p.moveTo(brushActionData.x1, brushActionData.y1);
                        break;
                    case QUAD_TO:
                        p.quadTo(brushActionData.x1, brushActionData.y1, brushActionData.x2, brushActionData.y2);
                        break;
                    case LINE:
                        p.lineTo(brushActionData.x1, brushActionData.y1);
                        break;
                }
            }
        }

        // The matrix is applied only to the built Path, so the history stays in its original
        // coordinates and can be replayed under another matrix later.
        p.transform(matrix);

        return p;
    }

    private void addPair(BrushAction action, float x1, float y1, float x2, float y2) {
        BrushActionData data = new BrushActionData();

        data.x1 = x1;
        data.y1 = y1;
        data.x2 = x2;
        data.y2 = y2;

        history.add(new SPair<>(action, data));
    }

    public void reset() {
        addPair(BrushAction.RESET, NO_DATA, NO_DATA, NO_DATA, NO_DATA);
    }

    public void moveTo(float x1, float y1) {
        addPair(BrushAction.MOVE_TO, x1, y1, NO_DATA, NO_DATA);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        addPair(BrushAction.QUAD_TO, x1, y1, x2, y2);
    }

    public void lineTo(float x1, float y1) {
        addPair(BrushAction.LINE, x1, y1, NO_DATA, NO_DATA);
    }

    /**
     * Returns the live list, so changes made through it alter what later getPath calls replay.
     */
    public List<SPair<BrushAction, BrushActionData>> getHistory() {
        return history;
    }
}
