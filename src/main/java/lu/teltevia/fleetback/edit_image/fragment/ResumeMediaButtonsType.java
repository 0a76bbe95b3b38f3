/*
 * Buttons of the resume dialog in display order; each constant holds the string resource id of its
 * label.
 */
package lu.teltevia.fleetback.edit_image.fragment;

import lu.teltevia.fleetback.R;

public enum ResumeMediaButtonsType {
    CONFIRM(R.string.Confirm),
    CLOSE(R.string.Alert_Close_Title);

    private final int resourceTranslation;

    ResumeMediaButtonsType(int resourceTranslation){
        this.resourceTranslation = resourceTranslation;
    }

    public int getResourceTranslation(){
        return this.resourceTranslation;
    }
}
