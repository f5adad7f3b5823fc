// Stand-in for the dialog layer library the app calls as n.a.a (not served), written from its
// callers: a layout shown over the screen on a background colour, at a gravity, with content
// animations; clicks by id that keep or dismiss it; dismissal on back and on a touch outside the
// content as set; a visibility listener.
package n.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private final Context context;
    private int layoutId;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnBack = true;
    private boolean cancelableOnOutside = true;
    private f_2.m_2 animator;
    private f_2.p visibilityListener;
    private final List<f_2.DataBinder> binders = new ArrayList<>();
    private final List<Object[]> clicks = new ArrayList<>();
    private Dialog dialog;
    private View content;
    private boolean showing;

    private d_2(Context context) {
        this.context = context;
    }

    public static d_2 v(Context context) {
        return new d_2(context);
    }

    public d_2 h(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public d_2 a(int color) {
        backgroundColor = color;
        return this;
    }

    public d_2 b(int colorRes) {
        return a(ContextCompat.getColor(context, colorRes));
    }

    public d_2 c(int colorRes) {
        return b(colorRes);
    }

    public d_2 l(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public d_2 e(boolean cancelable) {
        cancelableOnBack = cancelable;
        return this;
    }

    public d_2 f(boolean cancelable) {
        cancelableOnOutside = cancelable;
        return this;
    }

    public d_2 g(f_2.m_2 animator) {
        this.animator = animator;
        return this;
    }

    public d_2 d(f_2.DataBinder binder) {
        binders.add(binder);
        return this;
    }

    public d_2 s(f_2.p listener) {
        visibilityListener = listener;
        return this;
    }

    /** Each of these views dismisses the dialog when clicked. */
    public d_2 q(int... ids) {
        for (int id : ids) {
            clicks.add(new Object[]{id, null, true});
        }
        return this;
    }

    /** A click on the view runs the listener, then dismisses the dialog. */
    public d_2 p(int id, f_2.OnClick listener) {
        clicks.add(new Object[]{id, listener, true});
        return this;
    }

    /** A click on the view runs the listener and keeps the dialog. */
    public d_2 n(int id, f_2.OnClick listener) {
        clicks.add(new Object[]{id, listener, false});
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V k(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public boolean m() {
        return showing;
    }

    public d_2 u() {
        if (showing) {
            return this;
        }
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(backgroundColor);
        content = LayoutInflater.from(context).inflate(layoutId, root, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = gravity;
        root.addView(content, params);
        content.setClickable(true);
        root.setOnClickListener(v -> {
            if (cancelableOnOutside) {
                j();
            }
        });
        for (Object[] click : clicks) {
            View view = content.findViewById((Integer) click[0]);
            if (view == null) {
                continue;
            }
            f_2.OnClick listener = (f_2.OnClick) click[1];
            boolean dismiss = (Boolean) click[2];
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(this, v);
                }
                if (dismiss) {
                    j();
                }
            });
        }
        for (f_2.DataBinder binder : binders) {
            binder.bind(this);
        }
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(cancelableOnBack);
        dialog.setOnCancelListener(d -> dismissed());
        showing = true;
        dialog.show();
        if (animator != null) {
            content.post(() -> {
                Animator in = animator.inAnim(content);
                if (in != null) in.start();
            });
        }
        if (visibilityListener != null) {
            visibilityListener.b(this);
        }
        return this;
    }

    public void j() {
        if (!showing) {
            return;
        }
        showing = false;
        Animator out = animator == null ? null : animator.outAnim(content);
        if (out == null) {
            dialog.dismiss();
            dismissed();
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dialog.dismiss();
                dismissed();
            }
        });
        out.start();
    }

    private void dismissed() {
        showing = false;
        if (visibilityListener != null) {
            visibilityListener.a(this);
        }
    }
}
