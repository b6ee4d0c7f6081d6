/*
 * A fragment calls these methods from its own lifecycle methods. Each one pushes the matching
 * FragmentEvent into lifecycleSubject, and onCreate and onDestroy also drive PageBinding.
 * CREATE_VIEW and DESTROY_VIEW are only emitted, so the presenter and event helpers stay bound
 * while the fragment's view is destroyed and recreated. They are released only at DESTROY.
 */
package lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.FragmentEvent;

import app.mvp.PresenterHost;
import app.mvp.ViewConfig;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Fragment 生命周期委托：发出 RxLifecycle 事件，创建、绑定和释放 presenter，
 * 并在创建到销毁之间注册页面的事件辅助类。
 */
public class FragmentLifecycleDelegate {

    /**
     * A BehaviorSubject replays its latest event to late subscribers, so they see the current
     * state at once.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    private final PageBinding binding;

    public <H extends ViewConfig & PresenterHost> FragmentLifecycleDelegate(LifecycleProvider<FragmentEvent> provider, H host) {
        binding = new PageBinding(host);
    }

    public void onAttach(Context context) {
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    public void onCreate(Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // Because binding happens at CREATE, code that runs later in onViewCreated can already use
        // the presenter.
        binding.bind();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    public void onStart() {
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    public void onResume() {
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
    }

    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
    }

    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
    }

    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        binding.unbind();
    }

    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
    }
}
