/*
 * Builds SweetAlert dialogs from string resources or plain text, and shows a ready-made error
 * alert. The public error methods pass resource ids to the id-based builder. That builder resolves
 * the ids to strings and hands off to the text-based builder. The text-based builder sets style,
 * progress bar colour, title, optional message, cancelability and both click listeners, then
 * returns the dialog without showing it. Only showErrorAlert displays a dialog, after adding an OK
 * confirm label.
 */
package lu.teltevia.fleetback.edit_image.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import lu.teltevia.fleetback.R;

public class SweetAlertHelper {

    private static SweetAlertDialog buildAlertDialog(
            Context context,
            int titleId,
            int msgId,
            boolean useCloseIcon,
            int progressBarColor,
            SweetDialogStyle dialogStyle,
            SweetAlertDialog.OnSweetClickListener confirmListener,
            SweetAlertDialog.OnSweetClickListener cancelListener
    ) {
        String title = context.getString(titleId);
        // A message id of -1 means no message: msg stays null, so the text builder skips setting
        // content text.
        String msg = msgId != -1 ? context.getString(msgId) : null;
        return buildAlertDialog(context, title, msg, useCloseIcon, progressBarColor, dialogStyle, confirmListener, cancelListener);
    }

    private static SweetAlertDialog buildAlertDialog(
            Context context,
            String title,
            String msg,
            boolean useCloseIcon,
            int progressBarColor,
            SweetDialogStyle dialogStyle,
            SweetAlertDialog.OnSweetClickListener confirmListener,
            SweetAlertDialog.OnSweetClickListener cancelListener
    ) {
        SweetAlertDialog sweetAlertDialogError = new SweetAlertDialog(context, dialogStyle.getValue());
        // The progress bar colour is set for every style, not only progress dialogs; error alerts
        // pass the dark background colour.
        sweetAlertDialogError.getProgressHelper().setBarColor(progressBarColor);
        sweetAlertDialogError
                .setTitleText(title);
        if(msg != null) {
            sweetAlertDialogError.setContentText(msg);
        }
        // useCloseIcon only decides whether the dialog is cancelable (back press or touch
        // outside); no icon is set here.
        sweetAlertDialogError.setCancelable(useCloseIcon);
        sweetAlertDialogError.setConfirmClickListener(confirmListener);
        sweetAlertDialogError.setCancelClickListener(cancelListener);
        return sweetAlertDialogError;
    }

    public static SweetAlertDialog errorAlert(
            Context context,
            int titleId,
            int msgId,
            boolean useCloseIcon,
            SweetAlertDialog.OnSweetClickListener confirmListener,
            SweetAlertDialog.OnSweetClickListener cancelListener
    ) {
        return buildAlertDialog(
                context,
                titleId,
                msgId,
                useCloseIcon,
                ContextCompat.getColor(context, android.R.color.background_dark),
                SweetDialogStyle.ERROR_TYPE,
                confirmListener,
                cancelListener);
    }

    public static void showErrorAlert(Context context, int titleId, int msgId) {
        // The dialog is not cancelable, pressing confirm just cancels it, and no cancel listener
        // is attached.
        SweetAlertDialog alertDialog = errorAlert(context, titleId, msgId, false, (sweetAlertDialogError) -> sweetAlertDialogError.cancel(), null);
        alertDialog.setConfirmText(context.getString(R.string.Ok));
        alertDialog.show();
    }

    /**
     * Wraps the library's integer dialog types so callers pick a style by name; getValue gives the
     * int the dialog constructor expects.
     */
    private enum SweetDialogStyle {
        NORMAL_TYPE(SweetAlertDialog.NORMAL_TYPE),
        ERROR_TYPE(SweetAlertDialog.ERROR_TYPE),
        SUCCESS_TYPE(SweetAlertDialog.SUCCESS_TYPE),
        WARNING_TYPE(SweetAlertDialog.WARNING_TYPE),
        CUSTOM_IMAGE_TYPE(SweetAlertDialog.CUSTOM_IMAGE_TYPE),
        PROGRESS_TYPE(SweetAlertDialog.PROGRESS_TYPE)
        ;

        private final int value;

        SweetDialogStyle(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
