package lu.teltevia.fleetback.edit_image.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import lu.teltevia.fleetback.edit_image.helper.image_matrix.DecodeTransformationMatrix;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;

/**
 * Manage the view in the coordinate of the object view from the screen and
 * we can access to the point needed to draw the line we want.
 */
public class PaintView extends AppCompatImageView implements IShapesHandler {
    /* Global variables */

    /**
     * Saved state of drawing
     */
    private List<IShapePainter> savedHistory;

    /**
     * History of shapes drawed
     */
    private List<IShapePainter> history;

    /**
     * Rotation applied to the displayed bitmap
     */
    private RotationType imageRotation;

    /**
     * Last point touched
     */
    private Point lastTouch;

    /**
     * Values of the image transformation matrix
     */
    private float[] drawableMatrixValues;

    /**
     * Helper that make the transformation from the device (screen) to the image drawn
     */
    private DecodeTransformationMatrix decodeMatrix;

    /**
     * Whether a drag (e.g. a zoom) is in progress, in which case touches draw nothing
     */
    private boolean isDragging;

    /**
     * TOUCH_TOLERANCE to check if move is needed to be done
     */
    private final float TOUCH_TOLERANCE = 0.01f;

    /**
     * The size of the transformation matrix for the image
     */
    private final int IMAGE_TRANSFORMATION_MATRIX_SIZE = 9;

    /**
     * Used as stroke zoom
     */
    private final float STROKE_ZOOM = 1.0f;

    /**
     * Constructors
     */
    public PaintView(Context context) {
        super(context);
        initPaintView();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintView();
    }

    /**
     * Initialized variables
     */
    private void initPaintView(){
        // Both constructors run this, so lastTouch, the matrix array and decodeMatrix are non-null
        // before the first touch or draw.
        this.lastTouch = new Point();
        // Matrix.getValues writes a 3x3 matrix as 9 floats, so this array needs at least 9
        // entries.
        this.drawableMatrixValues = new float[IMAGE_TRANSFORMATION_MATRIX_SIZE];
        this.decodeMatrix = new DecodeTransformationMatrix();
    }

    /**
     * Map the drawable (bitmap) history to wanted list (not saved list has same size)
     * @return the shapes mapped to the drawable size
     */
    private List<IShapePainter> createDrawableHistory(List<IShapePainter> localHistory, int drawableWidth, int drawableHeight) {
        // A null or empty history is returned as it is, so onDraw may hand null to drawShapes.
        if(CollectionHelper.isEmpty(localHistory)) {
            return localHistory;
        }
        // A new list is built and the source list is left unchanged. Each shape is converted for
        // the current drawable size and rotation.
        List<IShapePainter> drawableShapes = new ArrayList<>();
        for(IShapePainter shape : localHistory) {
            drawableShapes.add(shape.getDrawableShape(drawableWidth, drawableHeight, getImageRotation()));
        }
        return drawableShapes;
    }

    /**
     * Get the entire history (saved one and the one currently drawed)
     * @return the saved shapes followed by the current ones
     */
    List<IShapePainter> getCompleteHistory() {
        // With no saved shapes this is the live history reference, which may be null. Otherwise it
        // is a new list with saved shapes first, then current ones.
        List<IShapePainter> localHistory;
        if(CollectionHelper.isEmpty(savedHistory)) {
            localHistory = this.history;
        } else {
            localHistory = new ArrayList<>(savedHistory);
            localHistory.addAll(this.history);
        }
        return localHistory;
    }

    /**
     * Draw saved ones
     * @param canvas - the canvas on which the background will be drawn
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        List<IShapePainter> drawableHistory = getCompleteHistory();
        // Without a drawable the shapes are drawn without mapping to a drawable size.
        if(drawable != null) {
            drawableHistory = createDrawableHistory(drawableHistory, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // STROKE_ZOOM is 1.0. The view's own image matrix is passed, the same one used for the
        // displayed bitmap.
        ImageLoaderHelper.drawShapes(canvas, drawableHistory, STROKE_ZOOM, getImageMatrix());
    }

    /**
     * Set the current (multiple) shapes (not saved) which are currently drawn
     * @param history - the list of shapes
     */
    @Override
    public void setHistory(List<IShapePainter> history) {
        // The reference is kept, not copied. onTouchEvent feeds touches to the last element of
        // this list.
        this.history = history;
    }

    /**
     * Set the history of (multiple) shapes (saved) which are currently drawn
     * @param history - the list of shapes
     */
    public void setSavedHistory(List<IShapePainter> history) {
        this.savedHistory = history;
    }

    /**
     * Update last point touched
     * @param x position in the x axe
     * @param y position in the y axe
     */
    private void updateLastTouch(float x, float y) {
        // Values are truncated to ints. drawShapeMove measures against them, so a previous 12.7
        // stored as 12 makes a next 12.705 give dx 0.705.
        lastTouch.set((int)x, (int)y);
    }

    /**
     * Initialize the start of drawing
     * @param shape - the shape to draw
     * @param x point in the axe x
     * @param y point in the axe y
     */
    private void drawShapeStart(IShapePainter shape, float x, float y) {
        shape.touchStart(x, y);
        updateLastTouch(x, y);
    }

    /**
     * Allow to update position where image painted for fill
     * @param shape - the shape to draw
     * @param x point in the axe x
     * @param y point in the axe y
     */
    private void drawShapeMove(IShapePainter shape, float x, float y) {
        // A move is forwarded only when x or y differs by at least TOUCH_TOLERANCE (0.01).
        float dx = Math.abs(x - lastTouch.x);
        float dy = Math.abs(y - lastTouch.y);
        if (lastTouch != null && (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)) {
            shape.touchMove(x, y);
        }
        // Updated even when the move was skipped, so small steps never add up to a forwarded move.
        updateLastTouch(x, y);
    }

    /**
     * Put pixel end to paint the image
     * @param shape - the shape to draw
     */
    private void drawShapeUp(IShapePainter shape) {
        shape.touchUp();
    }

    /**
     * Update the reference in the image internal matrix to compute transformation
     */
    private void updateMatrixValues() {
        // Read on every touch, so the screen-to-image mapping uses the matrix in effect for that
        // event.
        this.getImageMatrix().getValues(this.drawableMatrixValues);
        this.decodeMatrix.updateAccessors(this.drawableMatrixValues);
    }

    /**
     * Draw the shape corresponding to the move to make
     * @param position - the position where to draw
     * @param shape - the shape to draw
     * @param moveAction - the kind of move to make
     */
    private void onDrawShape(SPair<Float, Float> position, IShapePainter shape, int moveAction) {
        float x = position.first;
        float y = position.second;

        // getAction() includes pointer index bits for secondary pointers, so those values and
        // ACTION_CANCEL match no case and draw nothing.
        switch (moveAction) {
            // User pressed down on the screen (right after touch)
            case MotionEvent.ACTION_DOWN:
                drawShapeStart(shape, x, y);
                break;
            // User moved a pointer on the screen (ex. Doodling)
            case MotionEvent.ACTION_MOVE:
                drawShapeMove(shape, x, y);
                break;
            // Release pixel
            case MotionEvent.ACTION_UP:
                drawShapeUp(shape);
                break;
        }
    }

    /**
     * Manage touch event and map them in the axes of the image drawn by bitmap
     * @param event - the motion event which occured
     * @return true if the event was handled, false otherwise
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Must run before toImageCoordinates, which relies on decodeMatrix's values.
        this.updateMatrixValues();
        SPair<Float, Float> position = this.decodeMatrix.toImageCoordinates(event);
        Drawable drawable = getDrawable();

        // Touches outside the image bounds return false, so the event is not consumed.
        if (shouldHandleEvent(position)) {
            IShapePainter shape = CollectionHelper.getLast(history);
            // While dragging, touches inside the image are consumed but draw nothing.
            if(!isDragging) {
                // If no shape has been selected, then there is nothing to draw
                if (shape != null) {
                    // A shape without a drawable cannot be mapped to image size, so the event is
                    // left unhandled.
                    if(drawable == null) {
                        return false;
                    }
                    // Shapes receive coordinates relative to the drawable size and rotation, not
                    // screen pixels.
                    SPair<Float, Float> percentages = ImageLoaderHelper.getPercentage(position, getImageRotation(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    onDrawShape(percentages, shape, event.getAction());
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Allow to check if event has to be handled
     * @return true if have to be handled, false otherwise
     */
    private boolean shouldHandleEvent(SPair<Float, Float> position) {
        // Without a drawable only negative coordinates are rejected. Bounds are inclusive, so x
        // equal to the width passes.
        Drawable drawable = getDrawable();
        boolean xValid = true;
        boolean yValid = true;
        if(drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            xValid = intrinsicWidth >= position.first;
            yValid = intrinsicHeight >= position.second;
        }
        return position.first >= 0
                && position.second >= 0
                && xValid
                && yValid;
    }

    /**
     * Allow to handle the dragging event (when zooming for example)
     * @param dragging if is dragging (true) or not (false)
     */
    public void setDragging(boolean dragging) {
        this.isDragging = dragging;
    }

    /**
     * Compute the rotation for correct Canvas connection in the screen
     * @param imgWidth - the width of the image
     * @param imgHeight - the height of the image
     */
    private RotationType getRotation(int imgWidth, int imgHeight) {
        int screenOrientation = getContext().getResources().getConfiguration().orientation;

        // A square image counts as landscape.
        int imageOrientation = imgWidth >= imgHeight ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;

        // Example: a portrait screen with a 4000x3000 image gives CLOCKWISE_ROTATION. A landscape
        // screen with 3000x4000 gives ANTI_CLOCKWISE_ROTATION. Any other screen orientation gives
        // no rotation.
        switch (screenOrientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                return imageOrientation == Configuration.ORIENTATION_PORTRAIT ? RotationType.WITHOUT_ROTATION : RotationType.CLOCKWISE_ROTATION;
            case Configuration.ORIENTATION_LANDSCAPE:
                return imageOrientation == Configuration.ORIENTATION_LANDSCAPE ? RotationType.WITHOUT_ROTATION : RotationType.ANTI_CLOCKWISE_ROTATION;
        }

        return RotationType.WITHOUT_ROTATION;
    }

    /**
     * Compute the rotation for correct Canvas connection in the screen
     * @param bitmap - the bitmap to display
     */
    private RotationType getImageRotation(Bitmap bitmap) {
        return this.getRotation(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Get the currently used image rotation
     * @return the rotation
     */
    public RotationType getImageRotation() {
        return this.imageRotation;
    }

    /**
     * Used to set our image in rotated view
     * @param bitmap - the original bitmap to set
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Get the rotation type
        RotationType rotation = this.getImageRotation(bitmap);
        // Stored before the bitmap is set, so later draws and touches map shapes with the rotation
        // matching the displayed bitmap.
        this.imageRotation = rotation;

        if(rotation == RotationType.WITHOUT_ROTATION){
            super.setImageBitmap(bitmap);
        } else {
            // Create the matrix needed to rotate our image
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation.getAngle());

            // A rotated copy replaces the input for display. With 90 degrees width and height
            // swap, e.g. 4000x3000 becomes 3000x4000. Filtering smooths the resampling.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            super.setImageBitmap(rotatedBitmap);
        }
    }
}
