/*
 * Deprecated hooks for wrapping stream subscribe functions, operators, errors and subscriptions.
 * In this base class every method returns its argument unchanged, so the default behaviour is a
 * pass-through and a subclass can override any single hook.
 */
package unnamed;

public abstract class ObservableWrappers {
    @Deprecated
    public <T> StreamSource.OnSubscribe<T> wrapObserver(StreamSource.OnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }

    @Deprecated
    public <T, R> StreamSource.Operator<? extends R, ? super T> wrapOperator(StreamSource.Operator<? extends R, ? super T> operator) {
        return operator;
    }

    @Deprecated
    public <T> Throwable wrapError(Throwable error) {
        return error;
    }

    @Deprecated
    public <T> SubscriptionHandle wrapSubscriber(SubscriptionHandle subscription) {
        return subscription;
    }

    @Deprecated
    public <T> StreamSource.OnSubscribe<T> wrapObserverFor(StreamSource<? extends T> source, StreamSource.OnSubscribe<T> onSubscribe) {
        return onSubscribe;
    }
}
