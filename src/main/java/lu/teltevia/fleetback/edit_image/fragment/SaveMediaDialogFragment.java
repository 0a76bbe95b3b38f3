/*
 * Dialog shown when leaving the editor, with one button per SaveMediaButtonsType value in enum
 * order. Each button carries its enum value as a tag and this fragment as its listener. onClick
 * dismisses the dialog first. Then CONFIRM asks the hosting EditImageActivity to save, QUIT sets a
 * cancelled result and leaves the activity, and RESUME does nothing more, so editing goes on. Each
 * action does nothing when the host is not an EditImageActivity.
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

public class SaveMediaDialogFragment extends GenericDialogFragment implements View.OnClickListener {

    public static SaveMediaDialogFragment newInstance(){
        // The generic factory is handed a fresh instance, and its result is cast back to this
        // type.
        return (SaveMediaDialogFragment) newInstance(STYLE_NORMAL, R.style.SimpleCustomDialog, new SaveMediaDialogFragment());
    }

    @Override
    protected View getCustomTitleView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.save_media_dialog_fragment_title, null);
    }

    @Override
    protected View getCustomContent(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with the parent passed as root, so the content is attached to it directly.
        return inflater.inflate(R.layout.save_media_dialog_fragment_content, parent);
    }

    @Override
    protected List<GenericDialogButton> getButtonsDescription() {

        List<GenericDialogButton> result = new ArrayList<>();

        for (SaveMediaButtonsType buttonsType : SaveMediaButtonsType.values()){
            GenericDialogButton button = new GenericDialogButton();
            button.setEnabled(true);
            button.setClickListener(this);
            // onClick reads this tag to tell which of the three buttons was pressed.
            button.setTag(buttonsType);
            button.setTextResourceId(buttonsType.getResourceTranslation());

            result.add(button);
        }

        return result;
    }

    private void saveMedia(){
        try {
            Activity activity = getActivity();
            // Detached fragments get null from getActivity, which fails this check, so no save
            // starts.
            if (activity instanceof EditImageActivity) {
                EditImageActivity editActivity = (EditImageActivity) activity;
                editActivity.saveMedia();
            }
        }
        catch(Exception e){
            Log.d("SaveMediaDialogFragment", e.getMessage());
        }
    }

    /**
     * Quitting reports RESULT_CANCELED, unlike the SUCCESSFULLY_EDITED set after a successful save.
     */
    private void quitActivity(){
        try{
            Activity activity = getActivity();
            if (activity instanceof EditImageActivity){
                EditImageActivity editActivity = (EditImageActivity) activity;
                // The result is set before leaving, so the caller receives the cancel code.
                editActivity.setResult(Activity.RESULT_CANCELED);
                editActivity.forceBackPressed();
            }
        }catch (Exception e){
            Log.e("SaveMediaDialogFragment", e.getMessage());
        }

    }

    @Override
    public void onClick(View view) {
        // A view without a tag gives null, which leads to no action beyond dismissing.
        SaveMediaButtonsType type = (SaveMediaButtonsType) view.getTag();
        // Dismissed before acting, so the dialog is gone even when saving fails or the activity
        // closes.
        dismiss();

        if (type != null){
            switch (type){
                case CONFIRM:
                    saveMedia();
                    break;
                case QUIT:
                    quitActivity();
                    break;
                // Nothing to do: dismissing alone returns the user to the editor.
                case RESUME:

                    break;
                // Reached only by an enum constant that has no case here.
                default:
                    Log.d("SaveMediaDialogFragment", "Unexpected tag while user clicked in button of dialog");
                    break;
            }
        }
    }
}
