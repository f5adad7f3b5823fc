// Stand-in for the dialog layer library the app calls as n.a.a (not served), written from its callers.
// The dialog's listener types.
package n.a.a;

import android.animation.Animator;
import android.view.View;

public class f_2 {
    /** Content animations: in when shown, out when dismissed. */
    public interface m_2 {
        Animator inAnim(View content);

        Animator outAnim(View content);
    }

    /** Visibility: a when dismissed, b when shown. */
    public interface p {
        void a(d_2 dialog);

        void b(d_2 dialog);
    }

    public interface OnClick {
        void onClick(d_2 dialog, View view);
    }

    public interface DataBinder {
        void bind(d_2 dialog);
    }
}
