// Stand-in for the dialog layer library (not served), written from its callers.
// The stock content animators: centre in and out, bottom in and out.
package ui.dialog.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class DialogAnimator {
    private static final long DURATION = 200L;

    public static Animator createCenterInAnim(View target) {
        return zoom(target, 0.8f, 1f, 0f, 1f);
    }

    public static Animator createCenterOutAnim(View target) {
        return zoom(target, 1f, 0.8f, 1f, 0f);
    }

    public static Animator createBottomInAnim(View target) {
        return slide(target, bottom(target), 0f);
    }

    public static Animator createBottomOutAnim(View target) {
        return slide(target, 0f, bottom(target));
    }

    private static float bottom(View target) {
        View root = target.getRootView();
        return Math.max(root.getHeight() - target.getTop(), target.getHeight());
    }

    private static Animator zoom(View target, float fromScale, float toScale, float fromAlpha, float toAlpha) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "scaleX", fromScale, toScale),
                ObjectAnimator.ofFloat(target, "scaleY", fromScale, toScale),
                ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAlpha));
        set.setDuration(DURATION);
        return set;
    }

    private static Animator slide(View target, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", from, to);
        animator.setDuration(DURATION);
        return animator;
    }
}
