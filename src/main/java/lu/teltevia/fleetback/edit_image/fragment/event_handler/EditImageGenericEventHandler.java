/*
 * Base for edit-image view listeners that holds a shared model of type T and the handler to notify
 * after changing it. Subclasses read both through package-private getters, and the setters must
 * run before events arrive.
 */
package lu.teltevia.fleetback.edit_image.fragment.event_handler;

import lu.teltevia.fleetback.edit_image.activity.IGenericModelChangedHandler;

public abstract class EditImageGenericEventHandler<T extends Object> {

    private IGenericModelChangedHandler modelChangedHandler;
    private T model;

    IGenericModelChangedHandler getModelChangedHandler() {
        return modelChangedHandler;
    }

    public void setModelChangedHandler(IGenericModelChangedHandler modelChangedHandler) {
        this.modelChangedHandler = modelChangedHandler;
    }

    T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
