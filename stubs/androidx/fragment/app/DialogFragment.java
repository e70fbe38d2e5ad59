// Stand-in: androidx DialogFragment (an AAR, not served as a jar): a fragment shown as a dialog.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener {
    boolean showsDialog = true;

    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /** Attaches the fragment, then makes and shows its dialog unless it turned showing off. */
    public void show(FragmentManager manager, String tag) {
        manager.replace(0, this);
        Dialog dialog = onCreateDialog(null);
        if (showsDialog && dialog != null) {
            dialog.setOnCancelListener(this);
            dialog.show();
        }
    }
}
