package lu.teltevia.fleetback.edit_image.activity;

import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Passes a click on the close button to the activity's onBackPressed, so closing follows the same
 * save-or-exit path as the back key. The activity is held weakly, and any exception from the call
 * is logged and dropped.
 */
class EditImageCloseButtonListener implements View.OnClickListener {

    private final WeakReference<EditImageActivity> activity;

    public EditImageCloseButtonListener(EditImageActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onClick(View v) {
        if (activity.get() != null) {
            try {
                activity.get().onBackPressed();
            } catch (Exception e) {
                Log.i("EditImageCloseButton", "Impossible to call activity backPress");
            }
        }
    }
}
