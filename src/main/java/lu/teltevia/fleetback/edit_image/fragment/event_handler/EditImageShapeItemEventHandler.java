/*
 * Listens on shape items. A click selects the shape matching the clicked view's id, and a long
 * click on an already selected item advances the current colour. Each change notifies the
 * model-changed handler.
 */
package lu.teltevia.fleetback.edit_image.fragment.event_handler;

import android.view.View;

import lu.teltevia.fleetback.edit_image.helper.EditImageModel;
import lu.teltevia.fleetback.edit_image.helper.ShapeEnum;

public class EditImageShapeItemEventHandler extends EditImageGenericEventHandler<EditImageModel> implements View.OnClickListener, View.OnLongClickListener {

    @Override
    public void onClick(View view) {
        ShapeEnum status = ShapeEnum.findShapeByItemId(view.getId());
        final EditImageModel model = this.getModel();
        if(model != null) {
            model.setCurrentShape(status);
            // The handler is used without a null check, so setModelChangedHandler must have been
            // called once a model is set.
            this.getModelChangedHandler().notifyModelChanges();
        }
    }

	/*
	 * Allow to change the colour of shape when the item is selected
	 */

    @Override
    public boolean onLongClick(View view) {
        final EditImageModel model = this.getModel();
        // Only an item that is already selected reacts, and only when a colour is set. Returning
        // false in the other cases leaves the long click unconsumed, so the view continues its
        // normal long-click handling.
        if(view.isSelected() && model != null) {
            if(model.getCurrentColor() != null) {
                model.setCurrentColor(model.getCurrentColor().getNext());
                this.getModelChangedHandler().notifyModelChanges();
                return true;
            }
        }
        return false;
    }
}
