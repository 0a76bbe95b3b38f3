/*
 * Runs an image-annotation screen: it builds or restores one EditImageModel, hands that same model
 * to the canvas and menu fragments, and starts background tasks that check for, save or delete the
 * stored drawing history for the image path. On a fresh start a change-check task runs, and
 * showResumeDialog, resumeSession and ignorePreviousSession decide whether an earlier history
 * becomes the current one. Leaving the screen saves the history in onStop, unless forceBackPressed
 * has already queued a delete. saveMedia renders the result at the canvas's on-screen size behind
 * a progress dialog, and problemSaving reports a storage failure.
 */
package lu.teltevia.fleetback.edit_image.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.edit_image.fragment.CheckChangesAsyncTask;
import lu.teltevia.fleetback.edit_image.fragment.EditImageCanvasFragment;
import lu.teltevia.fleetback.edit_image.fragment.EditImageMenuFragment;
import lu.teltevia.fleetback.edit_image.fragment.GenericModelFragment;
import lu.teltevia.fleetback.edit_image.fragment.ResumeEditDialogFragment;
import lu.teltevia.fleetback.edit_image.fragment.SaveChangesAsyncTask;
import lu.teltevia.fleetback.edit_image.fragment.SaveMediaAsyncTask;
import lu.teltevia.fleetback.edit_image.fragment.SaveMediaDialogFragment;
import lu.teltevia.fleetback.edit_image.helper.CollectionHelper;
import lu.teltevia.fleetback.edit_image.helper.ColorEnum;
import lu.teltevia.fleetback.edit_image.helper.EditImageModel;
import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.ShapeEnum;
import lu.teltevia.fleetback.edit_image.helper.SweetAlertHelper;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPointF;

public class EditImageActivity extends GenericModelActivity<EditImageModel> implements
        IGenericModelChangedHandler {

    public static final String PATH_KEY = "path";
    public static final String LANG_KEY = "lang";
    public static final int SUCCESSFULLY_EDITED = 1;
    public static final int NOT_EDITED = 0;
    public static final int IMAGE_WAS_CHANGED = 200;

    /**
     * Holds the canvas and menu fragments in that order, and each one receives the shared model in
     * setModelInFragments.
     */
    private List<GenericModelFragment<EditImageModel>> fragments;
    private EditImageCanvasFragment canvasFragment;

    private ProgressDialog progressDialog;
    /**
     * Set by forceBackPressed so that the onStop that follows does not save the history it has
     * just deleted; onResume clears it again.
     */
    private boolean forcingExit;

    /**
     * Kept so that onStop can dismiss the error alert and leave no dialog showing after the
     * activity stops.
     */
    private SweetAlertDialog warningDialog;

    private View closeButton;

    private void bindViews() {
        fragments = new ArrayList<>();
        // Both fragments come from the inflated layout, so this must run after setContentView.
        EditImageCanvasFragment canvasFragment =
                (EditImageCanvasFragment) getSupportFragmentManager().findFragmentById(R.id.canvas);
        EditImageMenuFragment editImageMenuFragment =
                (EditImageMenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu);

        fragments.add(canvasFragment);
        fragments.add(editImageMenuFragment);

        this.canvasFragment = canvasFragment;

        this.closeButton = findViewById(R.id.activity_edit_image_close_button);
    }

    private EditImageModel createModel() {
        EditImageModel model = new EditImageModel();

        // Path and language are copied only when extras exist and the string is non-null;
        // otherwise the model keeps its own defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String path = getIntent().getStringExtra(PATH_KEY);
            if (path != null) {
                model.setPath(path);
            }
            String lang = getIntent().getStringExtra(LANG_KEY);
            if (lang != null) {
                model.setLang(lang);
            }
        }

        // New sessions start with a red rectangle, not saving, an empty current history and no
        // saved or previous history.
        model.setCurrentShape(ShapeEnum.RECTANGLE);
        model.setCurrentColor(ColorEnum.RED);
        model.setSaving(false);
        model.setSavedHistory(null);
        model.setHistory(new ArrayList<IShapePainter>());
        model.setPreviousHistory(null);

        return model;
    }

    private void setCloseListener() {
        if (closeButton != null) {
            EditImageCloseButtonListener listener = new EditImageCloseButtonListener(this);
            closeButton.setOnClickListener(listener);
        }
    }

    /**
     * Creates the view
     *
     * @param savedInstanceState Previously saved state, or null on first creation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the model is not built here: the base class puts it back in
        // onRestoreInstanceState, which runs before onResume reads it.
        if (savedInstanceState == null) {
            setModel(createModel());

            CheckChangesAsyncTask task = new CheckChangesAsyncTask();
            // The activity is registered before execute so that the task has somewhere to report
            // what it finds for this path.
            CheckChangesAsyncTask.setActivity(EditImageActivity.this);
            task.setPath(getModel().getPath());
            task.execute();
        }

        // The language from the intent is applied on every creation, as a recreation brings back
        // the system's configuration. Locale.setDefault also changes the process-wide default
        // locale.
        String lang = getIntent().getStringExtra(LANG_KEY);
        if (lang != null) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, null);
        }
        setContentView(R.layout.activity_edit_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bindViews();
        setCloseListener();
    }

    private void setModelInFragments() {
        // Every fragment gets the same model instance, not a copy; only the menu fragment is also
        // given this activity as its change handler.
        if (CollectionHelper.isNotEmpty(fragments)) {
            for (GenericModelFragment<EditImageModel> fragment : fragments) {
                fragment.setModel(getModel());
                if (fragment instanceof EditImageMenuFragment) {
                    EditImageMenuFragment editImageMenuFragment = (EditImageMenuFragment) fragment;
                    editImageMenuFragment.setModelChangedHandler(this);
                }
            }
        }
    }

    @Override
    public void notifyModelChanges() {
        setModelInFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The save and change check tasks keep their activity in a static field, so they are
        // pointed at this instance on every resume. A task started before recreation then reports
        // to the live activity.
        SaveMediaAsyncTask.setActivity(this);
        CheckChangesAsyncTask.setActivity(this);
        setModelInFragments();
        // The model remembers an ongoing save across recreation, so the progress dialog is shown
        // again for as long as it reports saving.
        if (getModel().getSaving()) {
            showProgressDialog();
        }
        forcingExit = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideProgressDialog();

        EditImageModel model = getModel();
        // Any drawing left in the history is saved in SAVE mode each time the activity stops,
        // except when the user is leaving through forceBackPressed.
        if (model != null && model.hasHistory() && !forcingExit) {
            callSaveChanges(SaveChangesAsyncTask.Mode.SAVE);
        }
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(R.string.Alert_Save_Title);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while a save is running.
        if (getModel().getSaving()) {
            return;
        }

        EditImageModel model = getModel();
        // With unsaved shapes the user is asked through the save dialog; with none, the screen
        // closes at once as not edited.
        if (model != null && model.hasHistory()) {
            SaveMediaDialogFragment dialog = SaveMediaDialogFragment.newInstance();
            dialog.show(getSupportFragmentManager());
        } else {
            this.setResult(Activity.RESULT_CANCELED);
            this.setResult(EditImageActivity.NOT_EDITED);
            forceBackPressed();
        }
    }

    /**
     * Each call makes a new task that carries the image path, the mode and the current history
     * list.
     */
    private void callSaveChanges(SaveChangesAsyncTask.Mode saveMode) {
        SaveChangesAsyncTask task = new SaveChangesAsyncTask();
        task.setPath(getModel().getPath());
        task.setMode(saveMode);
        task.setShapes(getModel().getHistory());
        task.execute();
    }

    public void forceBackPressed() {
        // The history is deleted before the flag is set and the activity finishes, so the
        // following onStop skips its save.
        callSaveChanges(SaveChangesAsyncTask.Mode.DELETE);

        forcingExit = true;
        super.onBackPressed();
    }

    private SPointF getPreviewSize() {
        SPointF size = new SPointF();
        // These are the canvas view's laid-out pixel sizes, so both are 0 if it has not been laid
        // out yet.
        View canvasView = canvasFragment.getView();
        size.set(canvasView.getWidth(), canvasView.getHeight());
        return size;
    }

    public void saveMedia() {

        EditImageModel model = getModel();
        SaveMediaAsyncTask task = new SaveMediaAsyncTask();
        // The progress dialog is shown before the task starts and stays up until
        // hideProgressDialog runs.
        showProgressDialog();

        task.setModel(model);
        task.setCanvas(getPreviewSize());
        task.execute();
    }

    public void showResumeDialog(List<IShapePainter> previousHistory) {
        // The earlier history is parked in previousHistory until the user chooses in the resume
        // dialog.
        getModel().setPreviousHistory(previousHistory);
        ResumeEditDialogFragment dialog = ResumeEditDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager());
    }

    public void setSavedHistory(List<IShapePainter> history) {
        EditImageModel editImageModel = getModel();
        if (editImageModel != null) {
            editImageModel.setSavedHistory(history);
            notifyModelChanges();
        }
    }

    public void resumeSession() {
        EditImageModel editImageModel = getModel();
        if (editImageModel != null) {
            // The parked history becomes the current one and the fragments are refreshed so they
            // show it.
            editImageModel.setHistory(editImageModel.getPreviousHistory());
            editImageModel.setPreviousHistory(null);
            notifyModelChanges();
        }
    }

    public void ignorePreviousSession() {
        EditImageModel editImageModel = getModel();
        if (editImageModel != null) {
            editImageModel.setPreviousHistory(null);
            //Do not notify model changes
        }
    }

    public void problemSaving() {
        // The progress dialog is closed first so the error alert is not hidden behind it.
        hideProgressDialog();
        warningDialog = SweetAlertHelper.errorAlert(
                this,
                R.string.Storage_Error_Title,
                R.string.Storage_Error_Message,
                false,
                sDialog -> {
                    //Close the dialog
                    sDialog.cancel();
                },
                null
        );
        warningDialog.setConfirmText(getString(R.string.Ok));
        warningDialog.show();
    }
}
