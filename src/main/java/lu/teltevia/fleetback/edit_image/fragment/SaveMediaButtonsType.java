/*
 * Buttons of the save dialog in display order; each constant holds the string resource id of its
 * label.
 */
package lu.teltevia.fleetback.edit_image.fragment;

import lu.teltevia.fleetback.R;

public enum SaveMediaButtonsType {
	CONFIRM(R.string.Confirm),
	QUIT(R.string.Config_Close_Title),
	RESUME(R.string.Alert_Resume_Title);

	private final int resourceTranslation;

	private SaveMediaButtonsType(int resourceTranslation){
		this.resourceTranslation = resourceTranslation;
	}

	public int getResourceTranslation(){
		return this.resourceTranslation;
	}
}
