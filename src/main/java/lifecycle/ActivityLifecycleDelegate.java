/*
 * An activity calls these methods from its own lifecycle methods. Each one pushes the matching
 * ActivityEvent into lifecycleSubject, and two of them drive PageBinding. The presenter and
 * helpers are set up right after CREATE is emitted and torn down right after DESTROY.
 */
package lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.mvp.PresenterHost;
import app.mvp.ViewConfig;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Activity 生命周期委托：发出 RxLifecycle 事件，创建、绑定和释放 presenter，
 * 并在创建到销毁之间注册页面的事件辅助类。
 */
public class ActivityLifecycleDelegate {

    /**
     * A BehaviorSubject replays its latest event to late subscribers, so they see the current
     * state at once.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    private final PageBinding binding;

    public <H extends ViewConfig & PresenterHost> ActivityLifecycleDelegate(LifecycleProvider<ActivityEvent> provider, H host) {
        // The host serves the binding both as ViewConfig and as PresenterHost.
        binding = new PageBinding(host);
    }

    public void onCreate() {
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        binding.bind();
    }

    public void onStart() {
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    public void onResume() {
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    public void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
    }

    public void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
    }

    public void onFinish() {
    }

    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        binding.unbind();
    }
}
