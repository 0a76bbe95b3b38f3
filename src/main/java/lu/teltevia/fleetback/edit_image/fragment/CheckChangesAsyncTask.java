/*
 * Loads, off the UI thread, the shapes stored for an image path and the shapes kept at that path's
 * temporary location, then hands them to the edit activity on the UI thread. setActivity and
 * setPath must be called before execute, because doInBackground reads path and onPostExecute reads
 * the static weak activity reference. Stored shapes become the activity's saved history, and
 * temporary shapes open the resume dialog.
 */
package lu.teltevia.fleetback.edit_image.fragment;

import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

import lu.teltevia.fleetback.edit_image.activity.EditImageActivity;
import lu.teltevia.fleetback.edit_image.helper.CollectionHelper;
import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.ShapeLoaderHelper;

public class CheckChangesAsyncTask extends AsyncTask<Void, Integer, Boolean> {

	/**
	 * Static and weak, so the one activity set through setActivity serves every task instance
	 * without being kept alive by a running task.
	 */
	private static WeakReference<EditImageActivity> wActivity;
	private String path;
	private List<IShapePainter> shapes;
	private List<IShapePainter> tempShapes;

	public void setPath(String path){
		this.path = path;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String storedPath = ShapeLoaderHelper.getShapesPath(path);
		shapes = ShapeLoaderHelper.loadShapes(storedPath);
		String tempStoredPath = ShapeLoaderHelper.getShapesTempPath(path);
		tempShapes = ShapeLoaderHelper.loadShapes(tempStoredPath);

		// True when either list has content, which is the only case onPostExecute acts on.
		return CollectionHelper.isNotEmpty(shapes) || CollectionHelper.isNotEmpty(tempShapes);
	}

	public static void setActivity(EditImageActivity activity){
		wActivity = new WeakReference<>(activity);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result){
			try {
				EditImageActivity editImageActivity = wActivity.get();
				if (CollectionHelper.isNotEmpty(shapes)){
					editImageActivity.setSavedHistory(shapes);
				}
				if (CollectionHelper.isNotEmpty(tempShapes)){
					editImageActivity.showResumeDialog(tempShapes);
				}
			}catch (Exception e){
				// Any failure while handing the results over, including a cleared activity
				// reference, is only logged.
				Log.d("CheckChangesAsyncTask", "Checking existing changes:" + e.getMessage());
			}
		}
	}

}
