/*
 * Visibility transition whose appear and disappear steps each return a new ValueAnimator built
 * from the single value 0, with no target and no listener.
 */
package app.transition;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import annotation.NonNull;
import annotation.Nullable;

/**
 * 出现和消失时都只返回一个取值为 0 的 ValueAnimator 的 Visibility 过渡。
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class FadeTransition extends Visibility {

    @NonNull
    @Override
    public Animator onAppear(@NonNull ViewGroup sceneRoot, @NonNull View view,
                             @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        // The animator has no target or update listener, so running it changes no view property;
        // it only gives the transition something to run.
        return ValueAnimator.ofFloat(0.0f);
    }

    @NonNull
    @Override
    public Animator onDisappear(@NonNull ViewGroup sceneRoot, @NonNull View view,
                                @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        // Same as onAppear, with a new animator built on each call.
        return ValueAnimator.ofFloat(0.0f);
    }
}
