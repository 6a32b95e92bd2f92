package app.net.http;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.net.error.ErrorMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Transformers for the request Observables: threads, error mapping and the lifecycle of the
 * screen that asked.
 */
public class RxSchedulers {

    /** Work on the io pool, results on the main thread. */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<T, T> mainScheduler() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    /** Every error reaches the subscriber as the mapped error, with its code and message. */
    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        return upstream -> upstream.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends T>>() {
            @Override
            public ObservableSource<? extends T> apply(Throwable throwable) {
                return Observable.error(ErrorMapper.toApiError(throwable));
            }
        });
    }

    /**
     * Ends the stream when the given lifecycle is destroyed. Anything that is not a
     * LifecycleOwner leaves the stream as it is.
     */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(Object lifecycle) {
        return upstream -> {
            if (!(lifecycle instanceof LifecycleOwner)) {
                return upstream;
            }
            final Lifecycle owner = ((LifecycleOwner) lifecycle).getLifecycle();
            if (owner.getCurrentState() == Lifecycle.State.DESTROYED) {
                return Observable.empty();
            }
            final PublishSubject<Object> destroyed = PublishSubject.create();
            owner.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        destroyed.onNext(event);
                    }
                }
            });
            return upstream.takeUntil(destroyed);
        };
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(Object lifecycle) {
        return bindToLifecycle(lifecycle);
    }
}
