package lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.mvp.Presenter;
import app.mvp.PresenterHost;
import app.mvp.ViewConfig;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Activity 生命周期委托：发出 RxLifecycle 事件，创建、绑定和释放 presenter，
 * 并在创建到销毁之间注册页面的事件辅助类。
 */
public class ActivityLifecycleDelegate {

    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    private final ViewConfig config;
    private final PresenterHost host;
    private final HelperRegistry helpers = new HelperRegistry();

    public <H extends ViewConfig & PresenterHost> ActivityLifecycleDelegate(LifecycleProvider<ActivityEvent> provider, H host) {
        this.config = host;
        this.host = host;
    }

    @SuppressWarnings("unchecked")
    public void onCreate() {
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        Presenter presenter = host.createPresenter();
        host.setPresenter(presenter);
        if (presenter != null) {
            presenter.attachView(host.getView2());
        }
        helpers.register(config);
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
        helpers.unregister();
        Presenter presenter = host.getPresenter();
        if (presenter != null) {
            presenter.release();
        }
    }
}
