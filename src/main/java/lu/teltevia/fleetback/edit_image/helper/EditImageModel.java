/*
 * Serializable state of the image editor: the selected shape and colour, the image path, the
 * language, a saving flag and three lists of shape painters. Undo works on the painters in
 * history, newest last, by asking the latest painter that still has steps to undo one of them. The
 * view-side IShapesHandler is not stored as a field; it is pushed into the painters of history and
 * previousHistory and read back from them.
 */
package lu.teltevia.fleetback.edit_image.helper;

import java.io.Serializable;
import java.util.List;

public class EditImageModel implements Serializable{

    /**
     * Fixed id so that serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 4977457287051677186L;

    private ShapeEnum currentShape;
    private List<IShapePainter> savedHistory;
    private List<IShapePainter> history;
    private List<IShapePainter> previousHistory;
    private String path;
    private String lang;
    private ColorEnum currentColor;
    /**
     * Boxed, so getSaving returns null until setSaving has been called once.
     */
    private Boolean saving;

    public ShapeEnum getCurrentShape() {
        return currentShape;
    }
    public void setCurrentShape(ShapeEnum currentShape) {
        this.currentShape = currentShape;
    }
    public List<IShapePainter> getSavedHistory() {
        return savedHistory;
    }
    public void setSavedHistory(List<IShapePainter> savedHistory) {
        this.savedHistory = savedHistory;
    }
    public List<IShapePainter> getHistory() {
        return history;
    }
    public void setHistory(List<IShapePainter> history) {
        this.history = history;
    }
    public void setPreviousHistory(List<IShapePainter> previousHistory) {
        this.previousHistory = previousHistory;
    }
    public List<IShapePainter> getPreviousHistory() {
        return previousHistory;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public String getLang() {
        return lang;
    }
    public void setLang(String lang) {
        this.lang = lang;
    }
    public ColorEnum getCurrentColor() {
        return currentColor;
    }
    public void setCurrentColor(ColorEnum currentColor) {
        this.currentColor = currentColor;
    }
    /**
     * True when at least one painter in history still has an undoable step; an empty list, or
     * painters with no steps, gives false.
     */
    public boolean hasHistory() {
        if (CollectionHelper.isEmpty(this.history)) {
            return false;
        }
        for (IShapePainter element : this.history) {
            if (element.hasHistory()) {
                return true;
            }
        }
        return false;
    }
    public void undo() {
        if (CollectionHelper.isEmpty(this.history)) {
            return;
        }
        // Scans from the newest painter backwards and undoes one step of the first painter that
        // has history. For [A with steps, B empty, C empty] only A.undo() runs, and if no painter
        // has steps nothing happens.
        int lastIndex = this.history.size()-1;
        while (lastIndex >= 0) {
            IShapePainter shapePainter = this.history.get(lastIndex--);
            if (shapePainter.hasHistory()) {
                shapePainter.undo();
                return;
            }
        }
    }
    public Boolean getSaving() {
        return this.saving;
    }
    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    /**
     * Each painter in the given list gets the same handler; the public overload passes history and
     * previousHistory but not savedHistory.
     */
    private void setShapesHandler(IShapesHandler shapesHandler, List<IShapePainter> historyList) {
        if (CollectionHelper.isNotEmpty(historyList)) {
            for (IShapePainter shapePainter: historyList) {
                shapePainter.setShapesHandler(shapesHandler);
            }
        }
    }

    public void setShapesHandler(IShapesHandler shapesHandler) {
        this.setShapesHandler(shapesHandler, this.history);
        this.setShapesHandler(shapesHandler, this.previousHistory);
    }

    /**
     * Returns the handler of the first painter that carries one, or null.
     */
    private IShapesHandler getShapesHandler(List<IShapePainter> historyList) {
        if (CollectionHelper.isEmpty(historyList)) {
            return null;
        }
        for (IShapePainter shapePainter: historyList) {
            if (shapePainter.getShapesHandler() != null) {
                return shapePainter.getShapesHandler();
            }
        }
        return null;
    }

    /**
     * history takes precedence, and previousHistory is consulted only when no painter in history
     * carries a handler.
     */
    public IShapesHandler getShapesHandler() {
        IShapesHandler shapesHandler = this.getShapesHandler(this.history);
        return (shapesHandler != null) ? shapesHandler : this.getShapesHandler(this.previousHistory);
    }
}
