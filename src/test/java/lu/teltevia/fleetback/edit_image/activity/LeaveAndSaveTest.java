/*
 * Covers leaving the editor: back or close with nothing drawn, the save dialog's confirm, quit and
 * resume, a failed save, and the files kept beside the photo. Besides photo.jpg these are
 * photo_ori.jpg, a copy of the untouched photo, photo_ori.bin, the saved shapes, and
 * photo_temp.bin, unsaved shapes written on stop. Saving and file work run in background tasks, so
 * the tests wait on the main looper or on the task queue before checking results.
 */
package lu.teltevia.fleetback.edit_image.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import lu.teltevia.fleetback.EditorTestSupport;
import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.ShapeRecorder;
import lu.teltevia.fleetback.edit_image.fragment.ResumeMediaButtonsType;
import lu.teltevia.fleetback.edit_image.fragment.SaveMediaButtonsType;
import lu.teltevia.fleetback.edit_image.helper.ShapeLoaderHelper;

@RunWith(RobolectricTestRunner.class)
public class LeaveAndSaveTest extends EditorTestSupport {

    private File photo;
    /**
     * The photo's bytes before any edit, compared with the copy kept on save.
     */
    private byte[] original;
    private File ori;
    private File shapes;
    private File temp;

    @Before
    public void writePhoto() throws Exception {
        photo = writeImage("photo.jpg", 30, 40);
        original = Files.readAllBytes(photo.toPath());
        ori = new File(folder.getRoot(), "photo_ori.jpg");
        shapes = new File(folder.getRoot(), "photo_ori.bin");
        temp = new File(folder.getRoot(), "photo_temp.bin");
    }

    /**
     * Waits for the start-up background work before drawing a rectangle 0.2 wide and high whose
     * left side is at the given fraction.
     */
    private ActivityController<EditImageActivity> openAndDraw(float left) {
        ActivityController<EditImageActivity> controller = start(photo.getPath(), null);
        waitForBackgroundTasks();
        dragOnPhoto(waitForPhoto(controller.get()), left, 0.2f, left + 0.2f, 0.4f);
        return controller;
    }

    private static void saveAndWait(EditImageActivity activity) {
        activity.onBackPressed();
        dialogButton(activity, SaveMediaButtonsType.CONFIRM).performClick();
        // The activity finishes once the save is done, so finishing marks its end.
        waitUntil("the save", activity::isFinishing);
    }

    @Test
    public void backOrCloseWithNothingDrawnFinishesNotEdited() {
        // Nothing drawn, so back finishes at once with NOT_EDITED and no dialog.
        EditImageActivity activity = start(photo.getPath(), null).get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(EditImageActivity.NOT_EDITED, shadowOf(activity).getResultCode());

        EditImageActivity closed = start(photo.getPath(), null).get();
        closed.findViewById(R.id.activity_edit_image_close_button).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(EditImageActivity.NOT_EDITED, shadowOf(closed).getResultCode());
    }

    @Test
    public void confirmBurnsTheShapesIntoThePhotoAndKeepsTheOriginal() throws Exception {
        EditImageActivity activity = openAndDraw(0.1f).get();
        activity.onBackPressed();
        // Each save button shows the text of its type's translation resource.
        for (SaveMediaButtonsType type : SaveMediaButtonsType.values()) {
            assertEquals(activity.getString(type.getResourceTranslation()),
                    ((Button) dialogButton(activity, type)).getText().toString());
        }
        // The buttons stand in their own row under the message.
        View row = (View) dialogButton(activity, SaveMediaButtonsType.CONFIRM).getParent().getParent();
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row).getOrientation());
        dialogButton(activity, SaveMediaButtonsType.CONFIRM).performClick();
        // Confirm puts a progress dialog on screen while the save runs.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Back while the save runs does nothing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        waitUntil("the save", activity::isFinishing);
        // A successful save returns SUCCESSFULLY_EDITED.
        assertEquals(EditImageActivity.SUCCESSFULLY_EDITED, shadowOf(activity).getResultCode());
        // The kept copy has exactly the bytes the photo had before editing.
        assertArrayEquals(original, Files.readAllBytes(ori.toPath()));
        BitmapFactory.Options saved = new BitmapFactory.Options();
        Bitmap burnt = BitmapFactory.decodeFile(photo.getPath(), saved);
        // Photos up to 600 pixels wide are drawn on at twice their size.
        assertEquals(60, burnt.getWidth());
        assertEquals(80, burnt.getHeight());
        // The burnt photo is still a JPEG; decodeFile fills outMimeType through the shadow that
        // reads the file as a stream.
        assertEquals("image/jpeg", saved.outMimeType);
        // The shapes file holds the one rectangle drawn.
        assertEquals(1, ShapeRecorder.draw(ShapeLoaderHelper.loadShapes(shapes.getPath())).rects.size());
        // The temp file is removed in a background task, so that has to finish before it is
        // checked.
        waitForBackgroundTasks();
        assertFalse(temp.exists());
    }

    @Test
    public void quitFinishesCancelledAndResumeGoesOnEditing() {
        EditImageActivity activity = openAndDraw(0.1f).get();
        activity.onBackPressed();
        // Resume closes the dialog and keeps the activity open for more drawing.
        dialogButton(activity, SaveMediaButtonsType.RESUME).performClick();
        waitUntil("the dialog to close", () -> activity.getSupportFragmentManager()
                .findFragmentByTag("GenericDialogFragmentTag") == null);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialogButton(activity, SaveMediaButtonsType.QUIT).performClick();
        assertTrue(activity.isFinishing());
        // Quit finishes with RESULT_CANCELED and, as checked next, leaves no copy of the original
        // behind.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        waitForBackgroundTasks();
        assertFalse(photo.getPath(), ori.exists());
    }

    @Test
    public void stopKeepsUnsavedShapesButNotAfterQuit() {
        ActivityController<EditImageActivity> controller = openAndDraw(0.1f);
        controller.pause().stop();
        waitForBackgroundTasks();
        // Stopping writes the unsaved rectangle to the temp file in the background.
        assertEquals(1, ShapeRecorder.draw(ShapeLoaderHelper.loadShapes(temp.getPath())).rects.size());

        controller.start().resume();
        controller.get().onBackPressed();
        dialogButton(controller.get(), SaveMediaButtonsType.QUIT).performClick();
        controller.pause().stop();
        waitForBackgroundTasks();
        // After quit, the next stop removes the temp file rather than writing it.
        assertFalse(temp.exists());
    }

    @Test
    public void reopenShowsSavedShapesOverTheOriginalAndSavesWithoutStacking() {
        saveAndWait(openAndDraw(0.1f).get());

        EditImageActivity reopened = openAndDraw(0.5f).get();
        // The rectangle of the first save comes back as saved history, apart from the new drawing.
        assertEquals(1, ShapeRecorder.draw(reopened.getModel().getSavedHistory()).rects.size());
        // The untouched copy is shown, not the photo that was drawn on at twice its size.
        assertEquals(30, waitForPhoto(reopened).getDrawable().getIntrinsicWidth());

        saveAndWait(reopened);
        // The second save stores both rectangles and burns them into the 30-pixel copy, so the
        // photo is 60 wide again; drawing on the already doubled photo would make it 120.
        assertEquals(2, ShapeRecorder.draw(ShapeLoaderHelper.loadShapes(shapes.getPath())).rects.size());
        assertEquals(60, BitmapFactory.decodeFile(photo.getPath()).getWidth());
    }

    @Test
    public void reopenWithUnsavedShapesAsksToResumeThem() {
        ActivityController<EditImageActivity> first = openAndDraw(0.1f);
        // Destroyed without saving, so the rectangle stays in the temp file.
        first.pause().stop().destroy();
        waitForBackgroundTasks();

        EditImageActivity resumed = start(photo.getPath(), null).get();
        waitForBackgroundTasks();
        // Confirming the resume dialog loads the unsaved rectangle into the history.
        dialogButton(resumed, ResumeMediaButtonsType.CONFIRM).performClick();
        assertEquals(1, ShapeRecorder.draw(resumed.getModel().getHistory()).rects.size());

        // Opened once more, the editor asks again, and this time the unsaved shapes are dropped.
        EditImageActivity dropped = start(photo.getPath(), null).get();
        waitForBackgroundTasks();
        dialogButton(dropped, ResumeMediaButtonsType.CLOSE).performClick();
        assertNull(dropped.getModel().getPreviousHistory());
        // Closing the resume dialog leaves no previous history and an empty one.
        assertFalse(dropped.getModel().hasHistory());
    }

    @Test
    public void failedSaveShowsTheErrorAlertAndEditingGoesOn() {
        EditImageActivity activity = openAndDraw(0.1f).get();
        // With the photo gone the save cannot succeed.
        assertTrue(photo.delete());
        activity.onBackPressed();
        dialogButton(activity, SaveMediaButtonsType.CONFIRM).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();

        // The error alert takes the place of the progress dialog, which is no longer showing.
        waitUntil("the error alert", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.Storage_Error_Title), alert.getTitleText());
        assertEquals(activity.getString(R.string.Storage_Error_Message), alert.getContentText());
        assertEquals(activity.getString(R.string.Ok), alert.getConfirmText());
        // Ok closes the alert while the activity stays open with its model, so editing can go on.
        alert.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getModel());
    }
}
