/*
 * Builds an alert dialog from a serialized message stored in the fragment's arguments. The
 * message's name is the title, its description or brief is the body, and a single button only
 * closes the dialog.
 */
package app.core.ui.message;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.britezo.live.R;
import com.prinorix.entity.message.Message;

/**
 * Shows a message to the user; the argument "param_message" carries it.
 */
public class MessageDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Message message = (Message) requireArguments().getSerializable("param_message");
        // Whether back or an outside tap closes the dialog depends on the message itself.
        setCancelable(message.canBeDismissed());
        return new AlertDialog.Builder(requireContext())
                .setTitle(message.getName())
                .setMessage(message.getDescriptionOrBrief())
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
