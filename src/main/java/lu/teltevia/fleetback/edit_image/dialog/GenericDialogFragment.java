/*
 * Builds dialogs from three parts supplied by subclasses: a custom title view, content added to a
 * shared container, and a row of buttons made from GenericDialogButton descriptions.
 * onCreateDialog puts the title and the assembled container into a platform AlertDialog. show adds
 * the dialog under one fixed tag only when no fragment with that tag exists, so repeated calls do
 * not stack copies.
 */
package lu.teltevia.fleetback.edit_image.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import lu.teltevia.fleetback.R;
import lu.teltevia.fleetback.edit_image.helper.CollectionHelper;

public abstract class GenericDialogFragment extends DialogFragment {

    private static final String DIALOG_VIEW_TAG = "GenericDialogFragmentTag";

    /**
     * Applies the style to the instance passed in and returns it, so each subclass creates its own
     * object and passes it through here.
     */
    protected static GenericDialogFragment newInstance(int type, int theme, GenericDialogFragment fragment) {
        fragment.setStyle(type, theme);
        return fragment;
    }

    private void inflateButtons(LayoutInflater inflater, ViewGroup buttonsContainer) {
        List<GenericDialogButton> buttonDescriptions = this.getButtonsDescription();
        // A null or empty description list hides the button row instead of leaving an empty strip.
        if (CollectionHelper.isNotEmpty(buttonDescriptions)) {
            for (GenericDialogButton buttonDescription : buttonDescriptions) {
                // Each description gets its own inflated wrapper, whose first child is used as the
                // button; text, tag and listener are applied only when set.
                FrameLayout viewGroup = (FrameLayout) inflater.inflate(R.layout.generic_dialog_fragment_button, null);
                Button button = (Button) viewGroup.getChildAt(0);
                if (button != null) {
                    if (buttonDescription.getTextResourceId() != null) {
                        button.setText(buttonDescription.getTextResourceId());
                    }
                    button.setEnabled(buttonDescription.isEnabled());
                    if (buttonDescription.getTag() != null) {
                        button.setTag(buttonDescription.getTag());
                    }
                    if (buttonDescription.getClickListener() != null) {
                        button.setOnClickListener(buttonDescription.getClickListener());
                    }

                    buttonsContainer.addView(viewGroup);
                } else {
                    // If a wrapper has no child, this button and all later ones are left out,
                    // while the ones already added remain.
                    return;
                }
            }
        } else {
            buttonsContainer.setVisibility(View.GONE);
        }
    }

    protected abstract View getCustomTitleView(LayoutInflater inflater);

    private View getContainerView(LayoutInflater inflater) {
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.generic_dialog_fragment, null);
        // The return value is ignored, so subclasses must add their views to the container they
        // are given.
        getCustomContent(inflater, container);

        ViewGroup buttonsContainer = (ViewGroup) inflater.inflate(
                R.layout.generic_dialog_fragment_buttons,
                container,
                false
        );
        // The button row is added after the custom content, so it sits below it; if either view is
        // missing the dialog gets no body.
        if (CollectionHelper.allNotNull(container, buttonsContainer)) {
            container.addView(buttonsContainer);
            inflateButtons(inflater, buttonsContainer);
        } else {
            return null;
        }

        return container;
    }

    protected abstract View getCustomContent(LayoutInflater inflater, ViewGroup containerView);

    protected abstract List<GenericDialogButton> getButtonsDescription();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogTitleView = getCustomTitleView(inflater);
        View dialogContentView = getContainerView(inflater);

        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(dialogTitleView)
                .setView(dialogContentView)
                .create();
    }

    public void show(FragmentManager manager) {
        // The tag is shared by all subclasses, so while any generic dialog is showing on this
        // manager another will not open.
        Fragment prev = manager.findFragmentByTag(DIALOG_VIEW_TAG);
        if (prev == null) {
            super.show(manager, DIALOG_VIEW_TAG);
        }
    }


}
