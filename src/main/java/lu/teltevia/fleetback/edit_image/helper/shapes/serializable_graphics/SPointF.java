package lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;

/**
 * PointF subtype marked Serializable for use in serializable shape data. PointF is not
 * Serializable, so x and y are written here; data written before they were reads as (0, 0).
 */
public class SPointF extends PointF implements Serializable {

    private static final long serialVersionUID = 4706363374104797651L;
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("x", float.class), new ObjectStreamField("y", float.class)};

    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("x", x);
        fields.put("y", y);
        out.writeFields();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField fields = in.readFields();
        set(fields.get("x", 0f), fields.get("y", 0f));
    }
}
