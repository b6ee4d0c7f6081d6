/*
 * Base fragment for MVP screens, the FragmentEvent counterpart of BaseActivity: onCreateView
 * inflates getLayoutId, and each callback from attach to detach is also reported to a
 * FragmentLifecycleDelegate. That delegate's lifecycleSubject backs lifecycle, bindToLifecycle and
 * bindUntilEvent. The presenter sits in a public field set by setPresenter, while createPresenter,
 * final here, builds one through PresenterFactory without storing it. getMvpView returns the
 * fragment itself cast to V.
 */
package app.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import androidx.annotation.CallSuper;
import annotation.NonNull;
import annotation.Nullable;
import io.reactivex.Observable;
import lifecycle.FragmentLifecycleDelegate;
import app.util2.PresenterFactory;

/**
 * MVP 基础 Fragment：加载布局，并把生命周期事件转发给委托，
 * 以 {@link FragmentEvent} 提供 RxLifecycle 绑定。
 */
public abstract class BaseFragment<V extends MvpView, P extends Presenter<V>> extends Fragment
        implements MvpView, ViewConfig,
        PresenterHost<V, P>, LifecycleProvider<FragmentEvent> {

    /**
     * mvp presenter
     */
    public P presenter;

    /**
     * 生命周期事件委托类
     */
    private FragmentLifecycleDelegate lifecycleDelegate = new FragmentLifecycleDelegate(this, this);

    /**
     * 获取presenter
     */
    @Override
    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final P createPresenter() {
        // Unchecked, erased cast: a wrong factory result fails with ClassCastException only where
        // the caller uses it as its concrete type.
        return (P) PresenterFactory.newInstance(this, 1);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment ends the stream at the event paired with the latest one; for example a
        // subscription made while RESUME is current completes at PAUSE, one made after CREATE_VIEW
        // at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleDelegate.lifecycleSubject);
    }

    @CheckResult
    @NonNull
    @Override
    public final Observable<FragmentEvent> lifecycle() {
        // hide() keeps callers from casting back to the subject and emitting events.
        return lifecycleDelegate.lifecycleSubject.hide();
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent lifecycleEvent) {
        return RxLifecycle.bindUntilEvent(lifecycleDelegate.lifecycleSubject, lifecycleEvent);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // Entering callbacks (attach, create, view created, start, resume) call super first and
        // then the delegate.
        lifecycleDelegate.onAttach(context);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is passed on as received and is null on a first creation.
        lifecycleDelegate.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: container only supplies layout parameters and the fragment
        // machinery adds the returned view itself; passing true would give the view a parent twice
        // and throw.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Leaving callbacks (pause, stop, destroy view, destroy, detach) tell the delegate before
        // super, so it hears of each while the fragment is still in its earlier state.
        lifecycleDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        lifecycleDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDetach() {
        lifecycleDelegate.onDetach();
        super.onDetach();
    }

    @Override
    @CallSuper
    public void onPause() {
        lifecycleDelegate.onPause();
        super.onPause();
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleDelegate.onStart();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleDelegate.onStop();
        super.onStop();
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delegate receives the created root view along with the saved state.
        lifecycleDelegate.onViewCreated(view, savedInstanceState);
    }

    /**
     * 设置presenter
     */
    @Override
    public final void setPresenter(P presenter) {
        // Only stores the reference; nothing here attaches this view to the presenter.
        this.presenter = presenter;
    }


    /**
     * 获取 view
     */
    @SuppressWarnings("unchecked")
    @Override
    public V getMvpView() {
        // Assumes the concrete subclass implements V; the erased cast cannot check it here.
        return (V) this;
    }
}
