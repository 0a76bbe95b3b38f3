/*
 * Exercises ImageLoaderHelper on real files in a temporary folder. Applying no shapes puts the
 * kept original back and clears the related files and cache entries, while a shapes file that
 * cannot be written leaves the photo untouched. The mapping between drawable coordinates and
 * percentages is checked for each rotation as a round trip.
 */
package lu.teltevia.fleetback.edit_image.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import lu.teltevia.fleetback.MainApplication;
import lu.teltevia.fleetback.edit_image.helper.shapes.Rectangle;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPointF;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void applyingNoShapesPutsTheOriginalBack() throws Exception {
        // A name without an extension: the copy is the name with "_ori".
        File photo = folder.newFile("photo");
        File original = folder.newFile("photo_ori");
        // The shapes file for a name without an extension is that name plus "_ori.bin", the same
        // rule ShapeLoaderHelper.getShapesPath follows.
        File shapes = folder.newFile("photo_ori.bin");
        Files.write(photo.toPath(), new byte[]{1});
        Files.write(original.toPath(), new byte[]{2, 3});
        // The drawn-on photo, as a view showed it.
        String uri = ImageLoaderHelper.CACHE_MEDIA_IMAGE_FILE_PREFIX + photo.getPath();
        MemoryCache memoryCache = MainApplication.getImageLoader().getMemoryCache();
        // Universal Image Loader keys a cached bitmap as the URI plus "_" and the size, so this
        // entry is one that the lookup by URI at the end must no longer find.
        memoryCache.put(uri + "_30x40", Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));

        assertTrue(ImageLoaderHelper.applyShapes(photo.getPath(), new SPointF(),
                Collections.<IShapePainter>emptyList()));
        assertArrayEquals(new byte[]{2, 3}, Files.readAllBytes(photo.toPath()));
        assertFalse(original.exists());
        assertFalse(shapes.exists());
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri(uri, memoryCache).isEmpty());
    }

    @Test
    public void applyingShapesFailsWhenTheShapesFileCannotBeWritten() throws Exception {
        File photo = folder.newFile("photo.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        // A folder where the shapes file goes.
        folder.newFolder("photo_ori.bin");
        Rectangle rectangle = new Rectangle();
        rectangle.touchStart(0.1f, 0.1f);
        rectangle.touchUp();

        assertFalse(ImageLoaderHelper.applyShapes(photo.getPath(), new SPointF(),
                Collections.<IShapePainter>singletonList(rectangle)));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(photo.toPath()));
        // No original copy (photo_ori.jpg for photo.jpg) may be left behind after the failure.
        assertFalse(new File(folder.getRoot(), "photo_ori.jpg").exists());
    }

    @Test
    public void percentageAndDrawableCoordinateInvertEachOtherForEachRotation() {
        // One rotation is pinned to fixed numbers: with 400 and 200, the point (100, 50) gives
        // 0.25 and 0.75. Without this, the loop below would also pass for two mappings that merely
        // undo each other.
        SPair<Float, Float> clockwise = ImageLoaderHelper.getPercentage(new SPair<>(100f, 50f),
                RotationType.CLOCKWISE_ROTATION, 400, 200);
        assertEquals(0.25f, clockwise.first, 1e-4f);
        assertEquals(0.75f, clockwise.second, 1e-4f);

        for (RotationType rotation : RotationType.values()) {
            SPair<Float, Float> percentage = ImageLoaderHelper.getPercentage(
                    new SPair<>(100f, 50f), rotation, 400, 200);
            SPair<Float, Float> point = ImageLoaderHelper.getDrawableCoordinate(
                    percentage.first, percentage.second, rotation, 400, 200);
            assertEquals(rotation.name(), 100f, point.first, 1e-3f);
            assertEquals(rotation.name(), 50f, point.second, 1e-3f);
        }
    }
}
