/*
 * Transformer that ends an observable quietly on error, completing empty instead of passing the
 * error on.
 */
package com.cydanix.api.rx;

import rx.Observable;

public final class RxFunctions {

    public static <T> Observable.Transformer<T, T> ignoreError() {
        return observable -> observable.onErrorResumeNext(Observable.<T>empty());
    }
}
