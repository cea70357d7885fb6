/*
 * Process-wide event bus. post pushes any object into one serialized publish subject, and
 * subscribe filters that stream by class and delivers matches on the Android main thread. Events
 * posted while nobody listens are dropped, not queued. Callers hand the returned Disposable to
 * addSubscription, which groups it under the caller's class name, and release the whole group with
 * unsubscribe.
 */
package com.bellelio.app.bookstore.http.event;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class RxBus {

    /**
     * volatile so that the double-checked lock in getInstance cannot publish a partly constructed
     * instance.
     */
    private static volatile RxBus instance;
    //为兼容多种类型事件，这里采用Object类型
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    /**
     * Created lazily on the first addSubscription and keyed by class name. Two live objects of the
     * same class therefore share one container, and one unsubscribe disposes the subscriptions of
     * both.
     */
    private HashMap<String, CompositeDisposable> subscriptions;

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }


    public void post(Object event) {
        if (subject.hasObservers()) {
            subject.onNext(event);
        }
    }

    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> onNext) {
        return toFlowable(eventType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }


    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        // BUFFER keeps every pending item for a slow subscriber instead of dropping it. ofType
        // both filters and casts, so subclasses of eventType also pass.
        return subject.toFlowable(BackpressureStrategy.BUFFER).ofType(eventType);
    }


    public void addSubscription(Object o, Disposable subscription) {
        if (subscriptions == null) {
            subscriptions = new HashMap<>();
        }
        String key = o.getClass().getName();
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).add(subscription);
        } else {
            // 一次性容器,可以持有多个并提供 添加和移除。
            CompositeDisposable composite = new CompositeDisposable();
            composite.add(subscription);
            subscriptions.put(key, composite);
        }
    }


    public void unsubscribe(Object o) {
        if (subscriptions == null) {
            return;
        }
        String key = o.getClass().getName();
        if (!subscriptions.containsKey(key)) {
            return;
        }
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).dispose();
        }
        subscriptions.remove(key);
    }
}
