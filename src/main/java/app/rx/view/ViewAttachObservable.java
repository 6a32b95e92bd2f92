package app.rx.view;

import android.view.View;

import f.a.d0;
import f.a.e0;
import f.a.s0.a_2;

/**
 * Emits DETACH_SIGNAL each time the view is detached from its window. Attaching emits nothing, and
 * the stream never completes by itself.
 */
public final class ViewAttachObservable implements e0<Object> {
    /**
     * One shared instance for every detach event, so subscribers can compare it by identity.
     */
    public static final Object DETACH_SIGNAL = new Object();
    public final View view;

    public ViewAttachObservable(View view) {
        this.view = view;
    }

    @Override
    public void a(d0<Object> emitter) throws Exception {
        a_2.b();
        ViewAttachObservable.AttachListener attachListener = new ViewAttachObservable.AttachListener(emitter);
        // The listener is passed to the emitter before it is registered on the view.
        // AttachListener.a() removes it from the view again.
        emitter.e(attachListener);
        this.view.addOnAttachStateChangeListener(attachListener);
    }

    public class AttachListener extends a_2 implements View.OnAttachStateChangeListener {
        public final d0<Object> emitter;

        public AttachListener(d0<Object> observer) {
            this.emitter = observer;
        }

        @Override
        public void a() {
            ViewAttachObservable.this.view.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Fires on every detach, not only the first, so a view that is re-attached and
            // detached emits again.
            this.emitter.onNext(ViewAttachObservable.DETACH_SIGNAL);
        }
    }
}
