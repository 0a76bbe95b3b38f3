/*
 * Opens the editor on a 30 by 40 white photo before each test, then drives it with drags and
 * button clicks and checks the model's history of painters. Positions are given as fractions of
 * the photo, and coordinates read back through ShapeRecorder are compared with a tolerance of
 * 0.02.
 */
package lu.teltevia.fleetback.edit_image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import lu.teltevia.fleetback.EditorTestSupport;
import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.ShapeRecorder;
import lu.teltevia.fleetback.edit_image.helper.ColorEnum;
import lu.teltevia.fleetback.edit_image.helper.IShapePainter;
import lu.teltevia.fleetback.edit_image.helper.PaintView;
import lu.teltevia.fleetback.edit_image.helper.ShapeEnum;
import lu.teltevia.fleetback.edit_image.helper.shapes.Brush;
import lu.teltevia.fleetback.edit_image.helper.shapes.Circle;
import lu.teltevia.fleetback.edit_image.helper.shapes.Rectangle;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest extends EditorTestSupport {

    private EditImageActivity activity;
    private PaintView paintView;

    @Before
    public void openPortraitPhoto() throws Exception {
        // Portrait, like the screen, so the photo is shown unturned.
        activity = start(writeImage("photo.jpg", 30, 40).getPath(), null).get();
        // The photo loads in the background; dragOnPhoto needs its drawable to map fractions to
        // view points.
        paintView = waitForPhoto(activity);
    }

    private List<IShapePainter> history() {
        return activity.getModel().getHistory();
    }

    private ShapeRecorder drawnLast() {
        // A sublist of only the newest painter, so shapes of earlier painters are left out of the
        // recording.
        return ShapeRecorder.draw(history().subList(history().size() - 1, history().size()));
    }

    private View button(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void dragDrawsRectangleInPhotoUnitsAndColour() {
        // With no tool clicked the drag makes a rectangle; the fractions go through the image
        // matrix to view points and the painter maps them back, so the corners come out near 0.1,
        // 0.2, 0.6 and 0.7.
        assertTrue(dragOnPhoto(paintView, 0.1f, 0.2f, 0.6f, 0.7f));

        IShapePainter painter = history().get(history().size() - 1);
        assertTrue(painter instanceof Rectangle);
        RectF rect = ShapeRecorder.draw(history()).rects.get(0);
        assertEquals(0.1f, rect.left, 0.02f);
        assertEquals(0.2f, rect.top, 0.02f);
        assertEquals(0.6f, rect.right, 0.02f);
        assertEquals(0.7f, rect.bottom, 0.02f);
        // One rectangle gives one draw call, hence one colour, red by default.
        assertEquals(Arrays.asList(Color.RED), ShapeRecorder.draw(history()).colors);
        assertTrue(activity.getModel().hasHistory());
    }

    @Test
    public void touchOutsideThePhotoIsNotConsumed() {
        // A y of 1.5 lies below the photo, so down is not taken and nothing enters the history.
        assertFalse(dragOnPhoto(paintView, 0.5f, 1.5f, 0.6f, 1.6f));
        assertFalse(activity.getModel().hasHistory());
    }

    @Test
    public void tapSelectsTheToolThatTheNextDragDraws() {
        button(R.id.activity_edit_image_circle_button).performClick();
        assertTrue(button(R.id.activity_edit_image_circle_button).isSelected());
        assertFalse(button(R.id.activity_edit_image_rectangle_button).isSelected());
        // Centre at 0.5, 0.5 and a drag of 0.2 of the width to the right, so the radius expected
        // below is 0.2.
        dragOnPhoto(paintView, 0.5f, 0.5f, 0.7f, 0.5f);
        assertTrue(history().get(history().size() - 1) instanceof Circle);
        float[] circle = drawnLast().circles.get(0);
        assertEquals(0.5f, circle[0], 0.02f);
        assertEquals(0.2f, circle[2], 0.02f);

        button(R.id.activity_edit_image_brush_button).performClick();
        assertTrue(button(R.id.activity_edit_image_brush_button).isSelected());
        assertFalse(button(R.id.activity_edit_image_circle_button).isSelected());
        dragOnPhoto(paintView, 0.2f, 0.2f, 0.8f, 0.9f);
        assertTrue(history().get(history().size() - 1) instanceof Brush);
        // A single brush stroke is recorded as one path.
        assertEquals(1, drawnLast().paths.size());

        button(R.id.activity_edit_image_rectangle_button).performClick();
        assertEquals(ShapeEnum.RECTANGLE, activity.getModel().getCurrentShape());
        assertTrue(button(R.id.activity_edit_image_rectangle_button).isSelected());
    }

    @Test
    public void longPressOnTheSelectedButtonMovesToTheNextColour() {
        // A long press on the selected rectangle button is consumed and moves red to the next
        // colour; on the unselected circle button it returns false.
        assertTrue(button(R.id.activity_edit_image_rectangle_button).performLongClick());
        assertEquals(ColorEnum.RED.getNext(), activity.getModel().getCurrentColor());
        assertFalse(button(R.id.activity_edit_image_circle_button).performLongClick());
    }

    @Test
    public void undoRemovesTheNewestShapeThenTheOneBefore() {
        dragOnPhoto(paintView, 0.1f, 0.1f, 0.3f, 0.3f);
        dragOnPhoto(paintView, 0.5f, 0.5f, 0.8f, 0.8f);
        View undo = button(R.id.activity_edit_image_undo_button);

        undo.performClick();
        List<RectF> left = ShapeRecorder.draw(history()).rects;
        assertEquals(1, left.size());
        assertEquals(0.1f, left.get(0).left, 0.02f);
        undo.performClick();
        assertFalse(activity.getModel().hasHistory());
        // Undo on an empty history leaves it empty without failing.
        undo.performClick();
        assertFalse(activity.getModel().hasHistory());
    }

    @Test
    public void painterIsReusedForTheSameToolAndAddedForAnother() {
        dragOnPhoto(paintView, 0.1f, 0.1f, 0.3f, 0.3f);
        dragOnPhoto(paintView, 0.5f, 0.5f, 0.8f, 0.8f);
        // Both rectangles go into the same painter, so the history holds one entry.
        assertEquals(1, history().size());
        IShapePainter rectangles = history().get(0);

        button(R.id.activity_edit_image_circle_button).performClick();
        // Selecting the circle tool adds a second, still empty painter.
        assertEquals(2, history().size());
        // A tool left without drawing gives its empty painter up.
        button(R.id.activity_edit_image_rectangle_button).performClick();
        assertEquals(1, history().size());
        // The same painter object is back in place, with its two rectangles.
        assertSame(rectangles, history().get(0));
    }

    @Test
    public void undoGoesNewestFirstAcrossPainters() {
        dragOnPhoto(paintView, 0.1f, 0.1f, 0.3f, 0.3f);
        button(R.id.activity_edit_image_circle_button).performClick();
        dragOnPhoto(paintView, 0.5f, 0.5f, 0.7f, 0.5f);

        button(R.id.activity_edit_image_undo_button).performClick();
        // Undo takes the circle, drawn last, from the second painter and leaves the rectangle of
        // the first; both painters stay in the history.
        assertFalse(history().get(1).hasHistory());
        assertTrue(history().get(0).hasHistory());
    }
}
