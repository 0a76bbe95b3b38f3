package lu.teltevia.fleetback.edit_image.fragment;

import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lu.teltevia.fleetback.edit_image.activity.EditImageActivity;
import lu.teltevia.fleetback.edit_image.helper.CollectionHelper;
import lu.teltevia.fleetback.edit_image.helper.EditImageModel;
import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.ImageLoaderHelper;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPointF;

/**
 * Draws the model's shapes into the image at its path, then closes the activity on success or
 * reports the problem.
 */
public class SaveMediaAsyncTask extends AsyncTask<Void, Integer, Boolean> {

	/**
	 * Static and shared by every instance; set through setActivity before the task runs.
	 */
	private static WeakReference<EditImageActivity> wActivity;
	private EditImageModel model;
	private SPointF canvas;

	public static void setActivity(EditImageActivity activity) {
		SaveMediaAsyncTask.wActivity = new WeakReference<>(activity);
	}

	public void setModel(EditImageModel model) {
		this.model = model;
	}

	public void setCanvas(SPointF canvas) {
		this.canvas = canvas;
	}

	private void setSaving(boolean saving) {
		if (model != null) {
			model.setSaving(saving);
		}
	}

	@Override
	protected void onPreExecute() {
		// The saving flag is set on the UI thread before the work and cleared in onPostExecute
		// whatever the outcome.
		setSaving(true);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		List<IShapePainter> shapes;
		// When saved history exists, the current history is appended to a copy of it, so older
		// shapes are applied first and the model's lists stay as they are for a later save.
		// Example: saved [A, B] plus history [C] gives [A, B, C].
		if (CollectionHelper.isEmpty(model.getSavedHistory())){
			shapes = model.getHistory();
		}else{
			shapes = new ArrayList<>(model.getSavedHistory());
			shapes.addAll(model.getHistory());
		}
		return ImageLoaderHelper.applyShapes(model.getPath(), this.canvas,
				shapes);
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		setSaving(false);
		try {
			EditImageActivity activity = wActivity.get();
			if (result) {
				activity.setResult(EditImageActivity.SUCCESSFULLY_EDITED);
				activity.forceBackPressed();
			} else {
				activity.problemSaving();
			}
		} catch (Exception ex) {
			Log.d("SaveMediaAsyncTask", ex.getMessage());
		}

	}

}
