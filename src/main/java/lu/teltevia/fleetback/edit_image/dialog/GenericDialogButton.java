/*
 * Holds the settings of one button of a dialog, read back through the getters. The tests find a
 * shown button by its tag, which they set to a button type, so the tag identifies which action the
 * button stands for.
 */
package lu.teltevia.fleetback.edit_image.dialog;

import android.view.View;

/**
 * Describes one button of a GenericDialogFragment: its text, state, tag and click listener.
 */
public class GenericDialogButton {

    /**
     * Boxed, so it stays null until set, where an int field would default to zero.
     */
    private Integer textResourceId;
    /**
     * False until set.
     */
    private boolean enabled;
    private Object tag;
    private View.OnClickListener clickListener;

    public Integer getTextResourceId() {
        return textResourceId;
    }

    public void setTextResourceId(Integer textResourceId) {
        this.textResourceId = textResourceId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
