/*
 * Click listener for the undo item that reverts the latest step held in the shared model and then
 * asks the model-changed handler to refresh.
 */
package lu.teltevia.fleetback.edit_image.fragment.event_handler;

import android.view.View;

import lu.teltevia.fleetback.edit_image.helper.EditImageModel;

public class UndoItemEventHandler extends EditImageGenericEventHandler<EditImageModel> implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        final EditImageModel model = this.getModel();
        if(model != null) {
            model.undo();
            this.getModelChangedHandler().notifyModelChanges();
        }
    }


}
