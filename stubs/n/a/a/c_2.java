// Stand-in for the dialog layer library the app calls as n.a.a (not served), written from its callers.
// The stock content animators: a/b centre in and out, c/d bottom in and out.
package n.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class c_2 {
    private static final long DURATION = 200L;

    public static Animator a(View target) {
        return zoom(target, 0.8f, 1f, 0f, 1f);
    }

    public static Animator b(View target) {
        return zoom(target, 1f, 0.8f, 1f, 0f);
    }

    public static Animator c(View target) {
        return slide(target, bottom(target), 0f);
    }

    public static Animator d(View target) {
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
