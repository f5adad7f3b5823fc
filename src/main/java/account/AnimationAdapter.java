package account;

import android.animation.Animator;
import android.view.View;

import com.raldator.login.BfyAccountSecurityActivity;

import n.a.a.c_2;
import n.a.a.f_2;

public class AnimationAdapter implements f_2.m_2 {

    public AnimationAdapter(BfyAccountSecurityActivity activity) {}

    @Override
    public Animator inAnim(View contentView) {
        return c_2.a(contentView);
    }
    @Override
    public Animator outAnim(View contentView) {
        return c_2.b(contentView);
    }


}
