// Stand-in for the dialog layer library (not served), written from its callers: a layout shown
// over the screen on a background colour, at a gravity, with content animations; clicks by id that
// keep or dismiss it; dismissal on back and on a touch outside the content as set; a visibility
// listener.
package ui.dialog.core;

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

public class DialogBuilder {
    private final Context context;
    private int layoutId;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnBack = true;
    private boolean cancelableOnOutside = true;
    private DialogHelper.AnimatorCreator animator;
    private DialogHelper.VisibilityListener visibilityListener;
    private final List<DialogHelper.DataBinder> binders = new ArrayList<>();
    private final List<Object[]> clicks = new ArrayList<>();
    private Dialog dialog;
    private View content;
    private boolean showing;

    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder with(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DialogBuilder backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public DialogBuilder backgroundColorRes(int colorRes) {
        return backgroundColor(ContextCompat.getColor(context, colorRes));
    }

    public DialogBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogBuilder cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnBack = cancelable;
        return this;
    }

    public DialogBuilder cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnOutside = cancelable;
        return this;
    }

    public DialogBuilder contentAnimator(DialogHelper.AnimatorCreator animator) {
        this.animator = animator;
        return this;
    }

    public DialogBuilder bindData(DialogHelper.DataBinder binder) {
        binders.add(binder);
        return this;
    }

    public DialogBuilder onVisibleChangeListener(DialogHelper.VisibilityListener listener) {
        visibilityListener = listener;
        return this;
    }

    /** Each of these views dismisses the dialog when clicked. */
    public DialogBuilder onClickToDismiss(int... ids) {
        for (int id : ids) {
            clicks.add(new Object[]{id, null, true});
        }
        return this;
    }

    /** A click on the view runs the listener, then dismisses the dialog. */
    public DialogBuilder onClickToDismiss(int id, DialogHelper.OnClick listener) {
        clicks.add(new Object[]{id, listener, true});
        return this;
    }

    /** A click on the view runs the listener and keeps the dialog. */
    public DialogBuilder onClick(int id, DialogHelper.OnClick listener) {
        clicks.add(new Object[]{id, listener, false});
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return content == null ? null : (V) content.findViewById(id);
    }

    public boolean isShow() {
        return showing;
    }

    public DialogBuilder show() {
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
                dismiss();
            }
        });
        for (Object[] click : clicks) {
            View view = content.findViewById((Integer) click[0]);
            if (view == null) {
                continue;
            }
            DialogHelper.OnClick listener = (DialogHelper.OnClick) click[1];
            boolean thenDismiss = (Boolean) click[2];
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(this, v);
                }
                if (thenDismiss) {
                    dismiss();
                }
            });
        }
        for (DialogHelper.DataBinder binder : binders) {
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
            visibilityListener.onShow(this);
        }
        return this;
    }

    public void dismiss() {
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
            visibilityListener.onDismiss(this);
        }
    }
}
