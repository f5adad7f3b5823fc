/*
 * Base for custom ConstraintLayout views: the constructor inflates the subclass's layout from
 * getLayout() into this view, then runs ButterKnife binding on the inflated children.
 */
package com.selvatra.zwxg.i7k.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class BaseConstraintLayout extends ConstraintLayout {

    public BaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout() runs here, before any subclass field initializer, so it must return a
        // constant resource id and not depend on subclass instance state.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();

}
