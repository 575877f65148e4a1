/*
 * A ConstraintLayout base class that, in its constructor, inflates the subclass's layout into
 * itself and then binds ButterKnife views. getLayout runs from the superclass constructor, so an
 * override must not depend on the subclass's own fields, which are not yet initialized.
 */
package com.raldator.napalarm.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class HeartRateBaseConstraintLayout extends ConstraintLayout {
    public HeartRateBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();

}
