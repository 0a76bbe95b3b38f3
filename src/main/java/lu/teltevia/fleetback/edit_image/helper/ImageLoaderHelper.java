/*
 * Loads edit-image photos into views and burns shape drawings into the image file. Saving with
 * shapes keeps an unmarked copy named with ORIGINAL_SUFFIX, stores the shapes through
 * ShapeLoaderHelper, draws the painters onto a bitmap decoded from the copy and writes the result
 * back over the original path. Saving with no shapes renames the copy back instead. After a
 * change, the image loader caches for that path are cleared so views reload it. Static helpers
 * also convert points between pixels and width/height fractions for three rotation cases.
 */
package lu.teltevia.fleetback.edit_image.helper;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.util.Pair;

import com.google.common.io.Files;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import lu.teltevia.fleetback.MainApplication;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPair;
import lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics.SPointF;

public class ImageLoaderHelper extends LoaderHelper {

    /**
     * Images whose width is at most this many pixels are doubled in size before shapes are drawn
     * on them.
     */
    private static final int SCALE_IMAGE_THRESHOLD = 600;
    /**
     * Prefix that turns a file path into the URI used both for display and as the cache key, so
     * both sides must build it identically.
     */
    public static final String CACHE_MEDIA_IMAGE_FILE_PREFIX = "file://";
    private static final String JPEG_MIME_TYPE = "image/jpeg";
    private static final String PNG_MIME_TYPE = "image/png";

    /**
     * Builds the copy's path from the base path, ORIGINAL_SUFFIX and the extension split off by
     * splitExtension; it is null only when the path is empty.
     */
    private static String getOriginalPath(String path){
        Pair<String, String> split = splitExtension(path);
        if(split == null){
            return null;
        }
        return GeneralHelper.join(split.first, ORIGINAL_SUFFIX, split.second);
    }

    /**
     * With loadOriginal set, the unmarked copy is preferred when it exists on disk; otherwise the
     * given path is used.
     */
    private static String getImagePath(String path, boolean loadOriginal){
        if (loadOriginal) {
            String originalPath = getOriginalPath(path);
            File originalImageFile = new File(originalPath);
            if(originalImageFile.exists()){
                return originalPath;
            }
        }

        return path;
    }

    /**
     * Displays the image at the given path in the view, or its original copy
     * when requested and present.
     */
    public static void loadImageInView(String path, ImageView imageView, boolean loadOriginal, ImageLoadingListener onImageLoading){
        if(path == null || TextUtils.isEmpty(path)){
            return;
        }
        String imagePath = getImagePath(path, loadOriginal);
        String imageUri = CACHE_MEDIA_IMAGE_FILE_PREFIX + imagePath;
        // Display goes through the application's shared image loader and options, so the URI built
        // here is also the key that removeFromCache targets.
        MainApplication.getImageLoader().displayImage(imageUri, imageView, MainApplication.getOptions(), onImageLoading);
    }

    /**
     * Drops the file URI from both the disk and memory caches so the next display decodes the
     * rewritten file; failures are only logged.
     */
    private static void removeFromCache(String path){
        try{
        	String imageUri = CACHE_MEDIA_IMAGE_FILE_PREFIX + path;
        	ImageLoader imageLoader = MainApplication.getImageLoader();
        	DiskCacheUtils.removeFromCache(imageUri, imageLoader.getDiskCache());
			MemoryCacheUtils.removeFromCache(imageUri, imageLoader.getMemoryCache());
        }catch(Exception e){
        	Log.d("ImageLoaderHelper", "Problem refreshing the cache of images" + path);
        }
    }

    /**
     * Writes at quality 100 and returns the same bitmap on success, or null when opening,
     * compressing or flushing throws. A failing close is logged but still counts as success.
     */
    private static Bitmap saveImage(Bitmap bitmap, String path, CompressFormat compressFormat){
        FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			bitmap.compress(compressFormat, 100, fos);
			fos.flush();
		} catch (Exception e) {
			Log.d("ImageLoaderHelper", e.getMessage());
			return null;
		}finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					Log.d("ImageLoaderHelper", e.getMessage());
				}
			}
		}
        return bitmap;
    }

    /**
     * image/jpeg maps to JPEG, while PNG and any other type map to PNG. The caller checks that the
     * type is non-empty first, since switching on a null string throws.
     */
    private static CompressFormat mimeTypeToCompressFormat(String mimeType){
        switch(mimeType){
        case JPEG_MIME_TYPE:
            return CompressFormat.JPEG;
        case PNG_MIME_TYPE:
            return CompressFormat.PNG;
        }
        return CompressFormat.PNG;
    }

    private static void setShapes(List<IShapePainter> shapePainterList, final float strokeWidthZoom, final Matrix transformationToBitmap){
        if(CollectionHelper.isEmpty(shapePainterList)){
            return;
        }

        for(IShapePainter shapePainter : shapePainterList){
            shapePainter.setStrokeWidthZoom(strokeWidthZoom);
            shapePainter.setTransformation(transformationToBitmap);
        }
    }

    private static void drawShapes(Canvas canvas, List<IShapePainter> shapePainterList){
        if(CollectionHelper.isEmpty(shapePainterList)){
            return;
        }

        for(IShapePainter shapePainter : shapePainterList){
            shapePainter.onDraw(canvas);
        }
    }

    /**
     * Sets the zoom and the bitmap transformation on every painter and draws them in list order.
     * It then resets them to 0 and null so these values do not stay on the painters after this
     * drawing.
     */
    public static void drawShapes(Canvas canvas, List<IShapePainter> shapePainterList, final float strokeWidthZoom, final Matrix transformationToBitmap){
        setShapes(shapePainterList, strokeWidthZoom, transformationToBitmap);
        drawShapes(canvas, shapePainterList);
        setShapes(shapePainterList, 0F, null);
    }

    private static void drawShapes(Bitmap bitmap, List<IShapePainter> shapePainterList, final float strokeWidthZoom, final Matrix transformationToBitmap){
        Canvas canvas = new Canvas(bitmap);
        drawShapes(canvas, shapePainterList, strokeWidthZoom, transformationToBitmap);
    }

    /**
     * Scales by the bitmap's pixel size, so a point (0.5, 0.25) on a 1200x800 bitmap maps to (600,
     * 200); returns null for a null bitmap.
     */
    private static Matrix matrixScaleToOriginalImage(Bitmap bitmap){
        return (bitmap != null)
                ? new Matrix() {{
            this.postScale(bitmap.getWidth(), bitmap.getHeight());
        }} : null;
    }

    /**
     * For example, a 1200-pixel-wide bitmap edited in a 600-wide area gives a zoom of 2; a zero
     * display width gives an infinite zoom.
     */
    private static float strokeWidthZoomToOriginalImage(SPointF displaySize, Bitmap bitmap){
        return bitmap.getWidth() / displaySize.x;
    }

    private static Bitmap createMutableBitmap(Bitmap bitmap){
        // Widths above 600 are copied at the same size as a mutable bitmap; otherwise the image is
        // scaled up twice. For example, 500x400 becomes 1000x800, and a width of exactly 600 is
        // doubled too.
        return (bitmap.getWidth() > SCALE_IMAGE_THRESHOLD ) ? bitmap.copy(bitmap.getConfig(), true)
                : Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()*2, bitmap.getHeight()*2, true);
    }

    /**
     * Decodes the unmarked copy, applies its EXIF orientation, draws the shapes and writes the
     * result to imageSavedPath in the source format. Returns null when the path is empty, the file
     * can't be decoded, or saving fails.
     */
    private static Bitmap applyShapes(String imageLoadedPath, final String imageSavedPath, SPointF displaySize, List<IShapePainter> shapePainterList){
        if(TextUtils.isEmpty(imageLoadedPath)){
            return null;
        }

        // The value 0 stays when the EXIF read fails, and it leaves the bitmap as decoded, as does
        // any orientation not handled below; a missing tag reads as ORIENTATION_NORMAL.
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imageLoadedPath);
            rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options optionsSaved = new BitmapFactory.Options();
        // The options object receives outMimeType, which selects the output format.
        Bitmap bitmap = BitmapFactory.decodeFile(imageLoadedPath, optionsSaved);

        if((bitmap == null) || TextUtils.isEmpty(optionsSaved.outMimeType)){
            return null;
        }

        CompressFormat compressFormat = mimeTypeToCompressFormat(optionsSaved.outMimeType);

        // Drawing through a Canvas needs a mutable bitmap, and decodeFile without inMutable
        // returns an immutable one.
        Bitmap bitmapToProcessImage = createMutableBitmap(bitmap);

        // Both values are taken from the bitmap before the orientation step, so they use its
        // unrotated width and height.
        Matrix transformationToBitmap = matrixScaleToOriginalImage(bitmapToProcessImage);
        float strokeWidthZoom = strokeWidthZoomToOriginalImage(displaySize, bitmapToProcessImage);

        switch (rotation) {
        case ExifInterface.ORIENTATION_NORMAL:
            break;
        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            bitmapToProcessImage = GeneralHelper.flip(bitmapToProcessImage, true, false);
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            bitmapToProcessImage = GeneralHelper.rotate(bitmapToProcessImage, 180);
            break;
        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            bitmapToProcessImage = GeneralHelper.flip(bitmapToProcessImage, false, true);
            break;
        case ExifInterface.ORIENTATION_ROTATE_90:
            bitmapToProcessImage = GeneralHelper.rotate(bitmapToProcessImage, 90);
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            bitmapToProcessImage = GeneralHelper.rotate(bitmapToProcessImage, 270);
            break;
        }

        drawShapes(bitmapToProcessImage, shapePainterList, strokeWidthZoom, transformationToBitmap);

        // The result replaces the image at the original path, while the copy it was decoded from
        // stays untouched.
        return saveImage(bitmapToProcessImage, imageSavedPath, compressFormat);
    }

    /**
     * Returns true when the shapes were saved and drawn into the image at path, or when clearing
     * the shapes restored the copy and deleted the shapes file.
     */
    public static boolean applyShapes(String path, SPointF displaySize, List<IShapePainter> shapePainterList) {
        if(path == null || TextUtils.isEmpty(path)){
            return false;
        }

        final boolean hasShapes = CollectionHelper.isNotEmpty(shapePainterList);
        final String shapesPathToSave = ShapeLoaderHelper.getShapesPath(path);

        // No shapes: the copy is moved back over path, views drop the cached marked image and the
        // shapes file is deleted. Returns false, keeping the shapes file, when no copy existed.
        if(!hasShapes){
            if(deleteCopy(path) && shapesPathToSave != null){
                removeFromCache(path);
                return ShapeLoaderHelper.deleteShapesFile(shapesPathToSave);
            }
            return false;
        }

        // An existing copy is reused rather than refreshed, so every save draws onto the unmarked
        // image instead of stacking shapes on earlier ones.
        final String imageToProcessPath = createCopy(path);

        if(TextUtils.isEmpty(imageToProcessPath)){
            return false;
        }

        // The shapes file is written before the image is overwritten. If drawing fails, the copy
        // is renamed back over path so the image is left unmarked.
        if(ShapeLoaderHelper.saveShapes(shapePainterList, shapesPathToSave)){
            if(applyShapes(imageToProcessPath, path, displaySize, shapePainterList) == null){
                deleteCopy(path);
                return false;
            }
        }else{
            // The shapes were not saved; path is reset from the copy and the save has failed.
            deleteCopy(path);
            return false;
        }
        removeFromCache(path);
        return true;
    }

    /**
     * Restores rather than erases: it renames the copy over imagePathToKeep and returns true only
     * when the copy existed and the rename succeeded.
     */
    private static boolean deleteCopy(String imagePathToKeep){
        if(TextUtils.isEmpty(imagePathToKeep)){
            return false;
        }
        String imagePathToDelete = getOriginalPath(imagePathToKeep);
        File imageFile = new File(imagePathToDelete);
        if (imageFile.exists()) {
            if(imageFile.renameTo(new File(imagePathToKeep))){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the copy's path, reusing a copy that already exists; returns null for an empty path,
     * a missing source or a failed Guava Files.copy.
     */
    private static String createCopy(String imagePathToCopy) {
        if(TextUtils.isEmpty(imagePathToCopy)){
            return null;
        }
        String imagePathToSave = getOriginalPath(imagePathToCopy);
        File imageSaved = new File(imagePathToSave);
        if (imageSaved.exists()) {
            return imagePathToSave;
        }
        File imageToCopy = new File(imagePathToCopy);
        if(imageToCopy.exists()) {
            try {
                Files.copy(imageToCopy, imageSaved);
            } catch (IOException e) {
                Log.d("ImageLoaderHelper", "Impossible copy file " + imagePathToCopy + "desc: " + e.getMessage());
                return null;
            }
            return imagePathToSave;
        }
        return null;
    }

	/**
	 * Clockwise case, where x = y/height and y = (width - x)/width; for example, (150, 100) in
	 * 600x400 gives (0.25, 0.75).
	 */
	private static SPair<Float, Float> getPercentageClockwise(SPair<Float, Float> point, int width,
			int height) {
		Float x = point.second / height;
		Float y = (width - point.first) / width;
		return new SPair<Float, Float>(x, y);
	}
	/**
	 * Anticlockwise case: (150, 100) in 600x400 gives ((400-100)/400, 150/600) = (0.75, 0.25).
	 */
	private static SPair<Float, Float> getPercentageCClockwise(SPair<Float, Float> point, int width,
			int height) {
		Float x = (height - point.second) / height;
		Float y = point.first / width;
		return new SPair<Float, Float>(x, y);
	}
	/**
	 * (300, 200) in 600x400 gives (0.5, 0.5). The divisions are in floating point, so a zero width
	 * or height yields infinite or NaN values.
	 */
	private static SPair<Float, Float> getPercentageNoRotation(SPair<Float, Float> point, int width,
			int height) {
		Float x = point.first / width;
		Float y = point.second / height;
		return new SPair<Float, Float>(x, y);
	}
	/**
	 * Turns a pixel point into fractions of width and height for the given rotation.
	 * getDrawableCoordinate, called with the same rotation, width and height, maps the result back
	 * to the original point.
	 */
	public static SPair<Float, Float> getPercentage(SPair<Float, Float> point, RotationType rotationType, int width,
			int height) {
		SPair<Float, Float> percentageNR;
		switch (rotationType) {
		case ANTI_CLOCKWISE_ROTATION:
			percentageNR = getPercentageCClockwise(point, width, height);
			break;
		case CLOCKWISE_ROTATION:
			percentageNR = getPercentageClockwise(point, width, height);
			break;
		default:
			percentageNR = getPercentageNoRotation(point, width, height);
			break;
		}
		return percentageNR;
	}

	/**
	 * Inverse of getPercentageClockwise: (0.25, 0.75) in 600x400 gives (600 - 450, 100) = (150,
	 * 100).
	 */
	private static SPair<Float, Float> getDrawableClockwise(float first, float second,
			int width, int height) {
		Float x = (width - (second * width));
		Float y = first * height;
		return new SPair<Float, Float>(x, y);
	}
	/**
	 * Inverse of getPercentageCClockwise: (0.75, 0.25) in 600x400 gives (150, 400 - 300) = (150,
	 * 100).
	 */
	private static SPair<Float, Float> getDrawableCClockwise(float first, float second,
			int width, int height) {
		Float y = height - (first * height);
		Float x = (second * width);
		return new SPair<Float, Float>(x, y);
	}
	private static SPair<Float, Float> getDrawableNoRotation(float first, float second,
			int width, int height) {
		Float x = (first * width);
		Float y = (second * height);
		return new SPair<Float, Float>(x, y);
	}
	/**
	 * Any rotation other than the two named cases, including no rotation, uses plain scaling by
	 * width and height.
	 */
	public static SPair<Float, Float> getDrawableCoordinate(float first, float second,
			RotationType rotationType, int width, int height) {
		SPair<Float, Float> drawableCoordinate;
		switch (rotationType) {
		case ANTI_CLOCKWISE_ROTATION:
			drawableCoordinate = getDrawableCClockwise(first, second, width, height);
			break;
		case CLOCKWISE_ROTATION:
			drawableCoordinate = getDrawableClockwise(first, second, width, height);
			break;
		default:
			drawableCoordinate = getDrawableNoRotation(first, second, width, height);
			break;
		}
		return drawableCoordinate;
	}

}
