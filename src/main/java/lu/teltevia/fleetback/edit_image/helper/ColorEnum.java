/*
 * Drawing colours paired with their Android colour ints, ordered so that getNext cycles through
 * them in declaration order and wraps back to the first.
 */
package lu.teltevia.fleetback.edit_image.helper;

import android.graphics.Color;

public enum ColorEnum {
    RED(Color.RED);

    private final int code;

    private ColorEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    private int getColorIndex(ColorEnum color) {
        ColorEnum[] values = values();
        int i=0;
        for(ColorEnum val : values) {
            if(color == val)
                return i;
            i++;
        }
        return 0;
    }

    public ColorEnum getNext() {
        ColorEnum[] values = values();
        // The modulo wraps the last constant to index 0. With RED as the only constant, (0+1)%1 =
        // 0, so RED.getNext() returns RED.
        int index = (this.getColorIndex(this)+1)%values.length;
        return values[index];
    }
}
