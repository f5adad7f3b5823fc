// Stand-in for the dialog layer library (not served), written from its callers.
// The dialog's listener types.
package ui.dialog.core;

import android.animation.Animator;
import android.view.View;

/**
 * Only declares the dialog callback interfaces; nothing here implements or calls them.
 */
public class DialogHelper {
    /** Content animations: in when shown, out when dismissed. */
    public interface AnimatorCreator {
        Animator inAnim(View content);

        Animator outAnim(View content);
    }

    public interface VisibilityListener {
        void onShow(DialogBuilder dialog);

        void onDismiss(DialogBuilder dialog);
    }

    public interface OnClick {
        void onClick(DialogBuilder dialog, View view);
    }

    public interface DataBinder {
        void bind(DialogBuilder dialog);
    }
}
