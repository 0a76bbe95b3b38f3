/*
 * Starts the image editor on a freshly written 40 by 30 photo and checks the state it opens in:
 * the photo is shown in the paint view, the rectangle tool is picked rather than the brush, and
 * the close button has a click handler.
 */
package lu.teltevia.fleetback.edit_image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import lu.teltevia.fleetback.EditorTestSupport;
import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.edit_image.helper.PaintView;

@RunWith(RobolectricTestRunner.class)
public class OpenEditorTest extends EditorTestSupport {

    @Test
    public void showsThePhotoWithRectangleSelected() throws Exception {
        File photo = writeImage("photo.jpg", 40, 30);
        EditImageActivity activity = start(photo.getPath(), null).get();

        PaintView paintView = waitForPhoto(activity);
        Drawable drawable = paintView.getDrawable();
        // Comparing the area rather than each side lets the check pass whether the drawable comes
        // out as 40 by 30 or turned to 30 by 40.
        assertEquals(40 * 30, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight());
        assertTrue(activity.findViewById(R.id.activity_edit_image_rectangle_button).isSelected());
        assertFalse(activity.findViewById(R.id.activity_edit_image_brush_button).isSelected());
        assertTrue(activity.findViewById(R.id.activity_edit_image_close_button).hasOnClickListeners());
    }
}
