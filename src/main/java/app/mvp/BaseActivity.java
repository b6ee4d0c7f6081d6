/*
 * Base activity for MVP screens: onCreate sets the layout from getLayoutId and then notifies an
 * ActivityLifecycleDelegate, and each lifecycle callback is also reported to that delegate. The
 * delegate's lifecycleSubject is the one source behind lifecycle, bindToLifecycle and
 * bindUntilEvent, so all three observe the same events. The presenter lives in a public field that
 * only setPresenter fills; createPresenter builds one through PresenterFactory but does not store
 * it. getMvpView returns the activity itself cast to V.
 */
package app.mvp;

import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import androidx.annotation.CallSuper;
import annotation.NonNull;
import annotation.Nullable;
import io.reactivex.Observable;
import lifecycle.ActivityLifecycleDelegate;
import app.util2.PresenterFactory;

/**
 * MVP 基础 Activity：加载布局，并把生命周期事件转发给委托，
 * 以 {@link ActivityEvent} 提供 RxLifecycle 绑定。
 */
public abstract class BaseActivity<V extends MvpView, P extends Presenter<V>> extends AppCompatActivity
        implements MvpView, ViewConfig,
        PresenterHost<V, P>, LifecycleProvider<ActivityEvent> {

    /**
     * 活动生命周期委托
     */
    private ActivityLifecycleDelegate lifecycleDelegate = new ActivityLifecycleDelegate(this, this);

    public P presenter;

    /**
     * 获取 Presenter
     */
    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        // The cast to P is unchecked and erased, so a factory result of the wrong type only fails
        // with ClassCastException where a caller uses it as its concrete type.
        return (P) PresenterFactory.newInstance(this, 1);
    }

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends the stream at the event paired with the latest one when subscribing;
        // for example a subscription made after RESUME completes at PAUSE, and one made after
        // CREATE at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleDelegate.lifecycleSubject);
    }

    @Override
    public void finish() {
        // The delegate is told of finishing before the framework starts to finish the activity.
        lifecycleDelegate.onFinish();
        super.finish();
    }

    @CheckResult
    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() stops callers from casting the result back to a subject and pushing their own
        // events.
        return lifecycleDelegate.lifecycleSubject.hide();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the delegate's onCreate runs, so the content views already
        // exist by then.
        setContentView(getLayoutId());
        lifecycleDelegate.onCreate();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        lifecycleDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onPause() {
        // Leaving callbacks (pause, stop, destroy) tell the delegate before super, while entering
        // ones (start, resume) call super first; the delegate thus hears of a departure while the
        // activity is still in its earlier state.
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

    @CheckResult
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent lifecycleEvent) {
        // The stream completes when the delegate's subject emits lifecycleEvent, whatever event
        // was current at subscription time.
        return RxLifecycle.bindUntilEvent(lifecycleDelegate.lifecycleSubject, lifecycleEvent);
    }

    /**
     * 设置 presenter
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
        // Assumes the concrete subclass implements V; the erased cast cannot check this here.
        return (V) this;
    }
}
