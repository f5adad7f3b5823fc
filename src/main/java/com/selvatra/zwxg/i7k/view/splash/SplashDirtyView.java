/*
 * A splash layout view. getLayout hands view_splash_other to BaseConstraintLayout. The annotated
 * fields receive three images and a button container from that layout through
 * SplashDirtyView_ViewBinding, which sets them and clears them to null on unbind.
 */
package com.selvatra.zwxg.i7k.view.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.selvatra.zwxg.i7k.R;
import com.selvatra.zwxg.i7k.base.BaseConstraintLayout;

public class SplashDirtyView extends BaseConstraintLayout {
    @BindView(R.id.iv_splash_dirty)
    public ImageView iv_splash_dirty;
    @BindView(R.id.iv_splash_dirty_bg)
    public ImageView iv_splash_dirty_bg;
    @BindView(R.id.iv_splash_dirty_bt)
    public ImageView iv_splash_dirty_bt;
    @BindView(R.id.cl_splash_button)
    public ConstraintLayout cl_splash_button;
    public SplashDirtyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.view_splash_other;
    }

}
