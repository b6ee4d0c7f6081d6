package app.transition;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import annotation.NonNull;
import annotation.Nullable;

/**
 * 为视图的出现和消失提供动画。
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public interface TransitionAnimator {

    /**
     * 为出现的视图创建动画。
     *
     * @param sceneRoot 父视图
     * @param view      正在显示的视图。
     * @return 动画，可为 null。
     */
    @Nullable
    Animator createAppearAnimator(@NonNull ViewGroup sceneRoot, @NonNull View view);

    /**
     * 为消失的视图创建动画。
     *
     * @param sceneRoot 父视图。
     * @param view      正在消失的视图。
     * @return 动画，可为 null。
     */
    @Nullable
    Animator createDisappearAnimator(@NonNull ViewGroup sceneRoot, @NonNull View view);
}
