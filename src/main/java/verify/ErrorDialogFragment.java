package verify;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import util.Preconditions;

/**
 * Shows a given Dialog as a DialogFragment.
 *
 * <p>To instantiate an instance, one of the two static methods in this class should be used.
 */
public class ErrorDialogFragment extends DialogFragment {
  public DialogInterface.OnCancelListener cancelListener;

  @Nullable public Dialog defaultDialog;

  public Dialog dialog;

  /**
   * Creates a new ErrorDialogFragment object using the specified Dialog.
   *
   * @param dialog An Dialog to display.
   * @return a new ErrorDialogFragment object
   */
  @NonNull
  public static ErrorDialogFragment create(@NonNull Dialog dialog) {
    return createWithListener(dialog, null);
  }

  /**
   * Creates a new ErrorDialogFragment object using the specified Dialog and listener.
   *
   * @param dialog An Dialog to display.
   * @param listener An OnCancelListener to attach to the ErrorDialogFragment.
   * @return a new ErrorDialogFragment object
   */
  @NonNull
  public static ErrorDialogFragment createWithListener(
      @NonNull Dialog dialog, @Nullable DialogInterface.OnCancelListener listener) {
    ErrorDialogFragment fragment = new ErrorDialogFragment();
    Dialog dialog2 = Preconditions.checkNotNullWithMessage(dialog, "Cannot display null dialog");
    dialog2.setOnCancelListener(null);
    dialog2.setOnDismissListener(null);
    fragment.dialog = dialog2;
    if (listener != null) {
      fragment.cancelListener = listener;
    }
    return fragment;
  }

  @Override
  public void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
    super.show(fragmentManager, tag);
  }

  @Override
  public void onCancel(@NonNull DialogInterface dialogInterface) {
    DialogInterface.OnCancelListener listener = this.cancelListener;
    if (listener != null) {
      listener.onCancel(dialogInterface);
    }
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(@Nullable Bundle bundle) {
    Dialog dialog = this.dialog;
    if (dialog == null) {
      setShowsDialog(false);
      if (this.defaultDialog == null) {
        this.defaultDialog =
            new AlertDialog.Builder(Preconditions.checkNotNull(getContext())).create();
      }
      dialog = this.defaultDialog;
    }
    return dialog;
  }
}
