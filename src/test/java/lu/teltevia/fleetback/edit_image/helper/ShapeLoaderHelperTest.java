/*
 * Checks how ShapeLoaderHelper names shapes files, and that shapes saved to a file load back
 * drawing the same rectangles, circles, paths and colours. It also checks Java serialization of a
 * single SPointF. The shapes are built through the same touch calls a user would make, using the
 * drawn helper.
 */
package lu.teltevia.fleetback.edit_image.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import lu.teltevia.fleetback.ShapeRecorder;
import lu.teltevia.fleetback.edit_image.helper.shapes.Brush;
import lu.teltevia.fleetback.edit_image.helper.shapes.Circle;
import lu.teltevia.fleetback.edit_image.helper.shapes.Rectangle;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPointF;

@RunWith(RobolectricTestRunner.class)
public class ShapeLoaderHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void shapesPathsDropAShortExtensionOnly() {
        // A three-letter extension such as .jpg is replaced, a missing one is simply appended to,
        // and the four-letter .jpeg stays in the name, as the last case shows.
        assertEquals("/a/photo_ori.bin", ShapeLoaderHelper.getShapesPath("/a/photo.jpg"));
        assertEquals("/a/photo_temp.bin", ShapeLoaderHelper.getShapesTempPath("/a/photo.jpg"));
        assertEquals("/a/photo_ori.bin", ShapeLoaderHelper.getShapesPath("/a/photo"));
        assertEquals("/a/photo_temp.bin", ShapeLoaderHelper.getShapesTempPath("/a/photo"));
        assertEquals("/a/photo.jpeg_ori.bin", ShapeLoaderHelper.getShapesPath("/a/photo.jpeg"));
    }

    /**
     * Plays one gesture on a painter in the order touchStart, touchMove, touchUp with an opaque
     * red colour. It returns the same painter with its own type so the result can go straight into
     * a list.
     */
    private static <T extends IShapePainter> T drawn(T painter, float x1, float y1, float x2,
            float y2) {
        painter.setColor(0xFFFF0000);
        painter.touchStart(x1, y1);
        painter.touchMove(x2, y2);
        painter.touchUp();
        return painter;
    }

    @Test
    public void savedShapesLoadAsTheSameShapes() {
        List<IShapePainter> shapes = Arrays.asList(drawn(new Rectangle(), 0.1f, 0.2f, 0.5f, 0.6f),
                drawn(new Circle(), 0.5f, 0.5f, 0.5f, 0.8f), drawn(new Brush(), 0.1f, 0.1f, 0.9f, 0.9f));
        String path = folder.getRoot() + "/photo_ori.bin";

        // saveShapes returns a boxed Boolean, so comparing it with Boolean.TRUE also fails on
        // null.
        assertEquals(Boolean.TRUE, ShapeLoaderHelper.saveShapes(shapes, path));
        ShapeRecorder before = ShapeRecorder.draw(shapes);
        ShapeRecorder after = ShapeRecorder.draw(ShapeLoaderHelper.loadShapes(path));

        // The rectangle from (0.1, 0.2) to (0.5, 0.6) must come back with exactly those edges, not
        // only match the saved list.
        assertEquals(new RectF(0.1f, 0.2f, 0.5f, 0.6f), after.rects.get(0));
        assertEquals(before.rects, after.rects);
        assertArrayEquals(before.circles.get(0), after.circles.get(0), 1e-6f);
        assertEquals(1, after.paths.size());
        assertEquals(before.colors, after.colors);
    }

    @Test
    public void aPointKeepsItsCoordinatesThroughSerialization() throws Exception {
        SPointF point = new SPointF();
        point.set(0.25f, 0.5f);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream before toByteArray makes sure all buffered object data is in the byte
        // array.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(point);
        }
        SPointF read = (SPointF) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(0.25f, read.x, 0f);
        assertEquals(0.5f, read.y, 0f);
    }
}
