/*
 * Saves the current shape list to the image's temporary shapes path, or deletes that temporary
 * file, on a background thread. setPath, setMode and, for SAVE, setShapes must be called before
 * execute. The result is the save or delete outcome, or null when there were no shapes to save or
 * deleting threw.
 */
package lu.teltevia.fleetback.edit_image.fragment;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.List;

import lu.teltevia.fleetback.edit_image.helper.CollectionHelper;
import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.ShapeLoaderHelper;

public class SaveChangesAsyncTask extends AsyncTask<Void, Integer, Boolean> {

	private String path;
	private List<IShapePainter> shapes;
	private Mode mode;

	public void setShapes(List<IShapePainter> shapes){
		this.shapes = shapes;
	}

	private Boolean saveFile(){

		if (CollectionHelper.isNotEmpty(shapes)){
			String storePath = ShapeLoaderHelper.getShapesTempPath(path);
			return ShapeLoaderHelper.saveShapes(shapes, storePath);
		}

		// With no shapes nothing is written, and the result is null.
		return null;

	}

	private Boolean deleteFile(){
		try {
			String storePath = ShapeLoaderHelper.getShapesTempPath(path);

			File fileToDelete = new File(storePath);

			// Counts as success when the temporary file does not exist.
			return !fileToDelete.exists() || fileToDelete.delete();
		}catch (Exception e){
			Log.d("SaveChangesAsyncTask", "Problem deleting temp changes desc:" + e.getMessage());
		}

		return null;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		switch (mode){
			case SAVE:
				return saveFile();
			case DELETE:
				return deleteFile();
		}

		return false;
	}

	public enum Mode{
		SAVE,
		DELETE
	}

	public void setMode(Mode mode){
		this.mode = mode;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
