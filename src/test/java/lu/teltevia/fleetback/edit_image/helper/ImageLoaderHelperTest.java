package lu.teltevia.fleetback.edit_image.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

    @Test
    public void percentageAndDrawableCoordinateInvertEachOtherForEachRotation() {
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
