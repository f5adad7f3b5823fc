/*
 * Gives the dialog helper centred enter and exit animators, built by DialogAnimator for the
 * dialog's content view. The activity passed to the constructor is not kept.
 */
package account;

import android.animation.Animator;
import android.view.View;

import com.raldator.login.BfyAccountSecurityActivity;

import ui.dialog.core.DialogAnimator;
import ui.dialog.core.DialogHelper;

public class AnimationAdapter implements DialogHelper.AnimatorCreator {

    public AnimationAdapter(BfyAccountSecurityActivity activity) {}

    @Override
    public Animator inAnim(View contentView) {
        return DialogAnimator.createCenterInAnim(contentView);
    }
    @Override
    public Animator outAnim(View contentView) {
        return DialogAnimator.createCenterOutAnim(contentView);
    }


}
