/*
 * Turns a view's detach-from-window events into an RxJava stream. Each subscription, which must
 * run on the main thread, registers its own AttachListener on the view, and every detach emits the
 * shared DETACH_SIGNAL object. Attach events emit nothing, and the stream never completes by
 * itself. Disposing the subscription removes that listener from the view.
 */
package app.rx.view;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

public final class ViewAttachObservable implements ObservableOnSubscribe<Object> {
    /**
     * A single marker instance that carries no data, so subscribers can recognise it by identity.
     */
    public static final Object DETACH_SIGNAL = new Object();
    public final View view;

    public ViewAttachObservable(View view) {
        this.view = view;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // Throws when called off the main thread, so the listener is only ever added to the view
        // there.
        MainThreadDisposable.verifyMainThread();
        ViewAttachObservable.AttachListener attachListener = new ViewAttachObservable.AttachListener(emitter);
        // The listener is passed to the emitter before it is registered on the view.
        // AttachListener.onDispose() removes it from the view again.
        emitter.setDisposable(attachListener);
        this.view.addOnAttachStateChangeListener(attachListener);
    }

    public class AttachListener extends MainThreadDisposable implements View.OnAttachStateChangeListener {
        public final ObservableEmitter<Object> emitter;

        public AttachListener(ObservableEmitter<Object> observer) {
            this.emitter = observer;
        }

        @Override
        public void onDispose() {
            ViewAttachObservable.this.view.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            this.emitter.onNext(ViewAttachObservable.DETACH_SIGNAL);
        }
    }
}
