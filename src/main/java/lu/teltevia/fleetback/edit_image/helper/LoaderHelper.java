/*
 * Shared naming rules for edit-image files: the copy and temporary suffixes, and the splitting of
 * a path into base and extension so that a suffix can be inserted before the extension.
 */
package lu.teltevia.fleetback.edit_image.helper;

import android.text.TextUtils;

import androidx.core.util.Pair;

public class LoaderHelper {

    static final String ORIGINAL_SUFFIX = "_ori";
    private static final char DOT = '.';
    private static final int EXT_MAX_SIZE = 5;
    static final String TEMP_SUFFIX = "_temp";

    static Pair<String, String> splitExtension(String path){
        if(TextUtils.isEmpty(path)) return null;
        int lastIndexOfDot = path.lastIndexOf(DOT);
        // A dot counts only when it falls within the last four characters. "/img/photo.jpg" splits
        // into "/img/photo" and ".jpg", while "photo.jpeg" has its dot at index 5, which is not
        // above 10 - 5, so it is returned whole with a null extension.
        if(lastIndexOfDot >= 0 && lastIndexOfDot > path.length() - EXT_MAX_SIZE){
            String pathWithoutExtension = path.substring(0, lastIndexOfDot);
            String extension = path.substring(lastIndexOfDot);
            return new Pair<>(pathWithoutExtension, extension);
        }
        return new Pair<>(path, null);
    }
}
