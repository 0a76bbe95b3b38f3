package lu.teltevia.fleetback.edit_image.helper;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Manage loading and saving of shapes on disk
 */
public class ShapeLoaderHelper extends LoaderHelper {
    /* Static variables */

    private static final String SHAPES_EXTENSION = ".bin";

    /* Static methods */

    /**
     * Allow to get corresponding path in the system for shapes which represents original path
     * @param originalPath original path
     * @return correct path (null if originalPath is invalid)
     */
    public static String getShapesPath(String originalPath) {
        // The original extension is dropped. The name is built from the base part, "_ori" and
        // ".bin". A path that splitExtension rejects gives null.
        Pair<String, String> splitExtension = splitExtension(originalPath);
        if(splitExtension == null) {
            return null;
        }
        return GeneralHelper.join(splitExtension.first, ORIGINAL_SUFFIX, SHAPES_EXTENSION);
    }

    /**
     * Allow to get corresponding path in the system for temporary shapes which represents original path
     * @param originalPath original path
     * @return correct path (null if originalPath is invalid)
     */
    public static String getShapesTempPath(String originalPath) {
        Pair<String, String> splitExtension = splitExtension(originalPath);
        if(splitExtension == null) {
            return null;
        }
        return GeneralHelper.join(splitExtension.first, TEMP_SUFFIX, SHAPES_EXTENSION);
    }

    /**
     * Clone all shapes of list
     * @param originalList original list
     * @return a clone
     */
    private static List<IShapePainter> cloneShapes(List<IShapePainter> originalList) {
        // Null or empty input gives null, which saveShapes treats as nothing to save.
        if(CollectionHelper.isEmpty(originalList)) {
            return null;
        }

        List<IShapePainter> newList = new ArrayList<>();

        for(IShapePainter painter : originalList) {
            newList.add(painter.clone());
        }

        return newList;
    }

    /**
     * Allow to save shapes on disk
     * @param shapes shapes to save
     * @param path where to save
     * @return if could be saved or not
     */
    public static Boolean saveShapes(List<IShapePainter> shapes, String path) {
        // Clones are written rather than the shapes still being edited.
        shapes = cloneShapes(shapes);
        // Nothing is written for an empty list, so any existing file at path stays as it was and
        // FALSE is returned.
        if(CollectionHelper.isEmpty(shapes)) {
            return Boolean.FALSE;
        }
        FileOutputStream fos = null;
        try {
            // Opening the stream truncates any existing file at path before writing starts.
            fos = new FileOutputStream(path);
            new ObjectOutputStream(fos).writeObject(shapes);
            return Boolean.TRUE;
        } catch (Exception ex) {
            // Failures are only logged at debug level; the caller sees FALSE.
            Log.d("ShapeLoaderHelper", "Error saving shapes" + ex.getMessage());
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    Log.d("ShapeLoaderHelper", "Error saving shapes" + ex.getMessage());
                }
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Load shapes from path and return it
     * @param path where to load
     * @return the shapes (null if they could not be loaded)
     */
    public static List<IShapePainter> loadShapes(String path) {
        // A null or empty path returns null without touching the disk.
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream fis = null;
        try {
            File file = new File(path);
            // A missing file gives null, the same result as a failed read.
            if(!file.exists()) {
                return null;
            }
            fis = new FileInputStream(file);
            // An object that is not a List throws ClassCastException here and yields null. Element
            // types are not checked at this point.
            return (List<IShapePainter>) new ObjectInputStream(fis).readObject();
        } catch (Exception ex) {
            Log.d("ShapeLoaderHelper", "Error loading shapes:" + ex.getMessage());
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    Log.d("ShapeLoaderHelper", "Error loading shapes:" + ex.getMessage());
                    // A failed close discards the result
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Allow to delete shapes file
     * @param path where it is located
     * @return result of action
     */
    public static boolean deleteShapesFile(String path) {
        // A file that does not exist counts as deleted. False comes only from a failed delete.
        File file = new File(path);
        if(file.exists()) {
            return file.delete();
        }
        return true;
    }
}
