/*
 * Serializable pair of two fixed references, used to store brush history entries; the contents
 * serialize only if F and S do.
 */
package lu.teltevia.fleetback.edit_image.helper.shapes.serializable_graphics;

import java.io.Serializable;

public class SPair<F, S> implements Serializable {

    private static final long serialVersionUID = 8775391240291386866L;

    public final F first;
    public final S second;

    public SPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
