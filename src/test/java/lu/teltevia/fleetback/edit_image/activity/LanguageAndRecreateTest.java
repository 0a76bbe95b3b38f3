/*
 * Checks that the language extra sets the texts of the menu and of the save dialog, falling back
 * to English without it, and that the drawn shapes and the selected tool outlive saving and
 * restoring the instance state through a Parcel, as on a rotation.
 */
package lu.teltevia.fleetback.edit_image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import lu.teltevia.fleetback.EditorTestSupport;
import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.ShapeRecorder;
import lu.teltevia.fleetback.edit_image.fragment.SaveMediaButtonsType;
import lu.teltevia.fleetback.edit_image.helper.ShapeEnum;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndRecreateTest extends EditorTestSupport {

    /** The menu's words, then the save dialog's title, message and buttons. */
    private List<String> shownTexts(String lang) throws Exception {
        EditImageActivity activity = start(writeImage("photo.jpg", 30, 40).getPath(), lang).get();
        // The menu's texts are taken before the drag, in layout order: the four tool and undo
        // labels.
        List<String> shown = texts(activity.findViewById(R.id.menu));
        // With a shape drawn, back opens the save dialog instead of finishing at once.
        dragOnPhoto(waitForPhoto(activity), 0.1f, 0.1f, 0.3f, 0.3f);
        activity.onBackPressed();
        // dialogButton waits until the dialog shows, so its texts can be read next.
        assertNotNull(dialogButton(activity, SaveMediaButtonsType.CONFIRM));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GenericDialogFragmentTag");
        shown.addAll(texts(dialog.getDialog().getWindow().getDecorView()));
        return shown;
    }

    @Test
    public void langSetsTheTextsOfTheScreenAndItsDialogs() throws Exception {
        // Expected order: the four menu labels, then the dialog's title, message and its three
        // buttons.
        assertEquals(Arrays.asList("Pinceau", "Cercle", "Rectangle", "Annuler",
                "Enregistrer les modifications", "Enregistrer les dessins sur cette photo ?",
                "Confirmer", "Quitter", "Reprendre"), shownTexts("fr"));
    }

    @Test
    public void withoutLangTheTextsAreEnglish() throws Exception {
        assertEquals(Arrays.asList("Brush", "Circle", "Rectangle", "Undo", "Save changes",
                "Save the drawings on this photo?", "Confirm", "Quit", "Resume"), shownTexts(null));
    }

    @Test
    public void recreationKeepsTheShapesAndTheTool() throws Exception {
        ActivityController<EditImageActivity> controller =
                start(writeImage("photo.jpg", 30, 40).getPath(), null);
        EditImageActivity activity = controller.get();
        dragOnPhoto(waitForPhoto(activity), 0.1f, 0.1f, 0.3f, 0.3f);
        activity.findViewById(R.id.activity_edit_image_circle_button).performClick();
        dragOnPhoto(waitForPhoto(activity), 0.5f, 0.5f, 0.7f, 0.5f);

        // As on a rotation: the state goes through a parcel to the new activity.
        Bundle state = new Bundle();
        // Same order of lifecycle calls as the system uses when it destroys an activity to
        // recreate it.
        controller.pause().stop().saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a parcel and reading it back forces each saved value to be
        // marshalled, which a bundle kept in memory would never do.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Without the test's class loader the app's own classes in the bundle could not be
        // unmarshalled.
        restored.setClassLoader(getClass().getClassLoader());
        // Reusing the intent gives the new activity the same photo path.
        Intent intent = activity.getIntent();
        EditImageActivity recreated = Robolectric.buildActivity(EditImageActivity.class, intent)
                .create(restored).start().restoreInstanceState(restored).postCreate(restored)
                .resume().visible().get();

        // The recreated activity loads the photo again before its history is read.
        waitForPhoto(recreated);
        ShapeRecorder drawn = ShapeRecorder.draw(recreated.getModel().getHistory());
        assertEquals(1, drawn.rects.size());
        assertEquals(1, drawn.circles.size());
        assertEquals(ShapeEnum.CIRCLE, recreated.getModel().getCurrentShape());
        assertTrue(recreated.findViewById(R.id.activity_edit_image_circle_button).isSelected());
        // The restored history is not empty, so back still asks to save.
        recreated.onBackPressed();
        assertNotNull(dialogButton(recreated, SaveMediaButtonsType.CONFIRM));
    }
}
