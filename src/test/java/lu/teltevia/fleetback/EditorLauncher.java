/*
 * main checks its arguments, hands the image path and language to the test through system
 * properties, runs this class's one test with JUnitCore so Robolectric supplies the Android
 * environment, and exits with the result. The test opens the editor on that image, waits for the
 * photo to load, and prints the photo's size, the locale in use, the labels and selection of the
 * menu buttons and the close button's text.
 */
package lu.teltevia.fleetback;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import lu.teltevia.fleetback.edit_image.activity.EditImageActivity;

/**
 * The start command (see README): opens the editor under Robolectric, as its caller does, on the
 * image named by the first argument, with the optional language of the second, and tells what it
 * shows. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorLauncher {

    public static void main(String[] args) {
        // Exit code 2 marks wrong arguments, apart from 1 for a run that failed.
        if (args.length == 0 || args[0].isEmpty()) {
            System.err.println("usage: mvn -q test-compile exec:exec@start -Dimage=PHOTO [-Dlang=fr]");
            System.exit(2);
        }
        File image = new File(args[0]).getAbsoluteFile();
        if (!image.isFile()) {
            System.err.println("no image file at " + image);
            System.exit(2);
        }
        // JUnit creates the test instance itself, so main cannot pass it values directly; system
        // properties carry them across.
        System.setProperty("editor.image", image.getPath());
        // An empty string stands for no language; open() turns it back into null so start adds no
        // language extra.
        System.setProperty("editor.lang", args.length > 1 ? args[1] : "");
        // Runs in this same JVM, so the properties set above are visible to open().
        Result result = JUnitCore.runClasses(EditorLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void open() {
        String path = System.getProperty("editor.image");
        String lang = System.getProperty("editor.lang");
        EditImageActivity activity =
                EditorTestSupport.start(path, lang.isEmpty() ? null : lang).get();
        Drawable photo = EditorTestSupport.waitForPhoto(activity).getDrawable();

        StringBuilder menu = new StringBuilder();
        // Each of these ids is a ViewGroup whose second child, at index 1, is the label TextView;
        // the casts fail if that layout changes.
        for (int id : new int[]{R.id.activity_edit_image_brush_button,
                R.id.activity_edit_image_circle_button, R.id.activity_edit_image_rectangle_button,
                R.id.activity_edit_image_undo_button}) {
            android.view.ViewGroup button = activity.findViewById(id);
            menu.append(' ').append(((TextView) button.getChildAt(1)).getText())
                    .append(button.isSelected() ? " (selected)" : "");
        }
        System.out.println("Opened " + path + " in the editor: photo shown at "
                + photo.getIntrinsicWidth() + "x" + photo.getIntrinsicHeight() + " px");
        // The first locale of the activity's configuration shows which language the editor took
        // up.
        System.out.println("Language: " + activity.getResources().getConfiguration().getLocales().get(0));
        System.out.println("Menu:" + menu + "; close button: "
                + ((TextView) activity.findViewById(R.id.activity_edit_image_close_button)).getText());
    }
}
