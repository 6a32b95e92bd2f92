package app.mvp;

/**
 * Holds the view a presenter reports to.
 */
public class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }
}
