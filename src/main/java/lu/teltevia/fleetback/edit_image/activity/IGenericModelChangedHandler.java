package lu.teltevia.fleetback.edit_image.activity;

/**
 * Lets fragments ask their host to push the current model back out to every fragment.
 */
public interface IGenericModelChangedHandler {

    /**
     * Called by Fragments when model changes
     */
    void notifyModelChanges();
}
