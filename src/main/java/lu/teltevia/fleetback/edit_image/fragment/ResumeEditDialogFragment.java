/*
 * Dialog asking whether to resume an earlier unsaved edit, with one button per
 * ResumeMediaButtonsType value in enum order. Each button carries its enum value as a tag and this
 * fragment as its click listener. onClick dismisses the dialog, then calls resumeSession or
 * ignorePreviousSession on the hosting EditImageActivity. The title, content and buttons are
 * supplied through the GenericDialogFragment hooks.
 */
package lu.teltevia.fleetback.edit_image.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.edit_image.activity.EditImageActivity;
import lu.teltevia.fleetback.edit_image.dialog.GenericDialogButton;
import lu.teltevia.fleetback.edit_image.dialog.GenericDialogFragment;

public class ResumeEditDialogFragment extends GenericDialogFragment implements View.OnClickListener {

    public static ResumeEditDialogFragment newInstance(){
        // The generic factory is handed a fresh instance, and its result is cast back to this
        // type.
        return (ResumeEditDialogFragment) newInstance(STYLE_NORMAL, R.style.SimpleCustomDialog, new ResumeEditDialogFragment());
    }

    @Override
    protected View getCustomTitleView(LayoutInflater inflater) {
        // Uses the same title layout as the save dialog.
        return inflater.inflate(R.layout.save_media_dialog_fragment_title, null);
    }

    @Override
    protected View getCustomContent(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with the parent passed as root, so the content is attached to it directly.
        return inflater.inflate(R.layout.resume_edit_dialog_fragment_content, parent);
    }

    @Override
    protected List<GenericDialogButton> getButtonsDescription() {

        List<GenericDialogButton> result = new ArrayList<>();

        for (ResumeMediaButtonsType buttonsType : ResumeMediaButtonsType.values()){
            GenericDialogButton button = new GenericDialogButton();
            button.setEnabled(true);
            button.setClickListener(this);
            // onClick reads this tag to tell which button was pressed.
            button.setTag(buttonsType);
            button.setTextResourceId(buttonsType.getResourceTranslation());

            result.add(button);
        }

        return result;
    }

    private void resumeEdit(){
        try {
            Activity activity = getActivity();
            // Nothing happens when the fragment is detached or hosted by another activity, since
            // the instanceof check then fails.
            if (activity instanceof EditImageActivity) {
                EditImageActivity editActivity = (EditImageActivity) activity;
                editActivity.resumeSession();
            }
        }
        catch(Exception e){
            Log.d("ResumeEditDialogFrag", e.getMessage());
        }
    }

    private void ignorePrevious(){
        try{
            Activity activity = getActivity();
            if (activity instanceof EditImageActivity){
                EditImageActivity editActivity = (EditImageActivity) activity;
                editActivity.ignorePreviousSession();
            }
        }catch (Exception e){
            Log.d("ResumeEditDialogFrag", e.getMessage());
        }

    }

    @Override
    public void onClick(View view) {
        // A view without a tag gives null, which leads to no action beyond dismissing.
        ResumeMediaButtonsType type = (ResumeMediaButtonsType) view.getTag();
        // Dismissed before acting, so the dialog closes whichever choice follows.
        dismiss();

        if (type != null){
            switch (type){
                case CONFIRM:
                    resumeEdit();
                    break;
                case CLOSE:
                    ignorePrevious();
                    break;
                // Reached only by an enum constant that has no case here.
                default:
                    Log.d("ResumeEditDialogFrag", "Unexpected tag while user clicked in button of dialog");
                    break;
            }
        }
    }
}
