package lu.teltevia.fleetback;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import lu.teltevia.fleetback.edit_image.activity.EditImageActivity;
import lu.teltevia.fleetback.edit_image.helper.PaintView;

/**
 * Starts the editor as its caller does and acts on it as a user: photo files, touches, waiting
 * for the background work that the editor posts back to the main looper.
 */
public abstract class EditorTestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A white JPEG photo in the test's folder. */
    protected File writeImage(String name, int width, int height) throws IOException {
        File file = new File(folder.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static ActivityController<EditImageActivity> start(String path, String lang) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra(EditImageActivity.PATH_KEY, path);
        if (lang != null) {
            intent.putExtra(EditImageActivity.LANG_KEY, lang);
        }
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup();
    }

    /** Idles the main looper until the condition holds, while background threads work. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the AsyncTasks started so far, which run one after another. */
    protected static void waitForBackgroundTasks() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitUntil("background tasks", () -> done.getCount() == 0);
    }

    /** The button of the open editor dialog whose tag is the given button type. */
    protected static View dialogButton(EditImageActivity activity, Object type) {
        waitUntil("a dialog", () -> activity.getSupportFragmentManager()
                .findFragmentByTag("GenericDialogFragmentTag") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GenericDialogFragmentTag");
        return dialog.getDialog().getWindow().getDecorView().findViewWithTag(type);
    }

    /** The non-empty texts of the TextViews (buttons included) under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static PaintView waitForPhoto(EditImageActivity activity) {
        PaintView paintView = activity.findViewById(R.id.image_wrapper);
        waitUntil("the photo", () -> paintView.getDrawable() != null);
        return paintView;
    }

    /** A drag between two points of the photo, given as fractions of its width and height. */
    protected static boolean dragOnPhoto(PaintView view, float fromX, float fromY, float toX,
            float toY) {
        float[] points = {fromX, fromY, toX, toY};
        for (int i = 0; i < points.length; i++) {
            points[i] *= i % 2 == 0 ? view.getDrawable().getIntrinsicWidth()
                    : view.getDrawable().getIntrinsicHeight();
        }
        view.getImageMatrix().mapPoints(points);
        return drag(view, points[0], points[1], points[2], points[3]);
    }

    /** A touch drag from one view point to another, in three steps; returns what down returned. */
    protected static boolean drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        boolean consumed = view.dispatchTouchEvent(
                MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 3; step++) {
            float x = fromX + (toX - fromX) * step / 3;
            float y = fromY + (toY - fromY) * step / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return consumed;
    }
}
