package lu.teltevia.fleetback.edit_image.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Path names, bitmap turns and plane distance.
 */
public class GeneralHelper {

    /**
     * Concatenates the parts in order, skipping null ones: ("a/b", "_ori", null) gives "a/b_ori".
     */
    public static String join(String... parts) {
        StringBuilder result = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                result.append(part);
            }
        }
        return result.toString();
    }

    /**
     * Returns a new bitmap mirrored left to right and/or top to bottom.
     */
    public static Bitmap flip(Bitmap bitmap, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return transform(bitmap, matrix);
    }

    /**
     * Returns a new bitmap turned clockwise by the given degrees.
     */
    public static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(bitmap, matrix);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix) {
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        // Shapes are drawn on the result, so it has to be mutable.
        return result.isMutable() ? result : result.copy(bitmap.getConfig(), true);
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x1 - x2, y1 - y2);
    }
}
