/*
 * Shows the image being edited in a PaintView and keeps that view in step with the edit model.
 * Each setModel call makes sure the history ends with a painter suited to the current shape and
 * colours it. It also switches the view to dragging when no shape is chosen, then pushes the saved
 * and current history into the view and redraws. onResume registers the view as the model's shapes
 * handler and loads the image if none is shown yet, and onStop clears that handler. setupViews
 * must run in onCreateView before setModel or onResume touch imageWrapper.
 */
package lu.teltevia.fleetback.edit_image.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.edit_image.helper.CollectionHelper;
import lu.teltevia.fleetback.edit_image.helper.EditImageModel;
import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.IShapesHandler;
import lu.teltevia.fleetback.edit_image.helper.ImageLoaderHelper;
import lu.teltevia.fleetback.edit_image.helper.PaintView;

public class EditImageCanvasFragment extends GenericModelFragment<EditImageModel> {

    private PaintView imageWrapper;

    private void setupViews(View view) {
        imageWrapper =  view.findViewById(R.id.image_wrapper);
    }

    /**
     * Returns the painter that new strokes for the current shape go to, appending one when needed.
     * The last painter is reused if the shape accepts it. Otherwise a last painter without history
     * is dropped and the new last one is tried, so empty painters do not pile up. Example: with
     * [rect, line(empty)] and current shape rect, line is removed and rect is reused; if the shape
     * accepted neither, a fresh painter would be appended.
     */
    private IShapePainter createOrReusePainter(EditImageModel model, List<IShapePainter> painters){
        IShapePainter result = CollectionHelper.getLast(painters);
        boolean canReuse = model.getCurrentShape().canReusePainter(result);

        if (!canReuse && result != null && !result.hasHistory()){
            CollectionHelper.removeLast(painters);
            result = CollectionHelper.getLast(painters);
            canReuse = model.getCurrentShape().canReusePainter(result);
        }

        if (!canReuse){
            result = model.getCurrentShape().createPainter();
            painters.add(result);
        }
        return result;
    }

    public void setModel(EditImageModel model) {
        super.setModel(model);

        if (model != null) {
            boolean isDragging = false;

            List<IShapePainter> history = model.getHistory();

            // No current shape means the view pans or drags instead of drawing.
            if (model.getCurrentShape() == null) {
                isDragging = true;
            }

            if (model.getCurrentShape() != null){
                IShapePainter painter = createOrReusePainter(model, history);
                painter.setColor(model.getCurrentColor().getCode());
            }
            imageWrapper.setDragging(isDragging);

            // Registered here as well as in onResume, so a model set while the fragment is running
            // also reaches the view.
            setShapesHandler(imageWrapper);
            imageWrapper.setSavedHistory(model.getSavedHistory());
            imageWrapper.setHistory(history);
            imageWrapper.invalidate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onStart();
        View view = inflater.inflate(R.layout.fragment_canvas, container, false);
        setupViews(view);
        return view;
    }

    private void setShapesHandler(IShapesHandler handler) {
        EditImageModel model = getModel();
        if (model != null) {
            model.setShapesHandler(handler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setShapesHandler(imageWrapper);
        EditImageModel model = getModel();

        // The image is loaded once per view: it is skipped when a drawable is already set or the
        // model has no path.
        if (imageWrapper.getDrawable() == null && model != null && model.getPath() != null){
         	ImageLoaderHelper.loadImageInView(getModel().getPath(), imageWrapper, true, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        setShapesHandler(null);
    }
}
