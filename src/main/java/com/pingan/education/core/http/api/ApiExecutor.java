package com.pingan.education.core.http.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pingan.education.core.http.core.exception.ApiException;
import com.pingan.education.core.http.core.exception.UnhandledApiException;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Runs requests on the io thread and delivers their replies on the main thread. An HTTP error
 * becomes an {@link ApiException} with the server's code; other errors pass unchanged.
 */
public class ApiExecutor {

    public static <T> Disposable execute(Flowable<T> flowable, ApiSubscriber<T> subscriber) {
        return executeWithLifecycle(flowable, subscriber, null);
    }

    /** The transformer ends the stream with the view's lifecycle; null means not tied to one. */
    public static <T> Disposable executeWithLifecycle(Flowable<T> flowable, ApiSubscriber<T> subscriber,
                                                      LifecycleTransformer<T> transformer) {
        Flowable<T> scheduled = flowable
                .onErrorResumeNext((Throwable t) -> Flowable.error(toApiException(t)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            scheduled = scheduled.compose(transformer);
        }
        return scheduled.subscribeWith(subscriber);
    }

    /** An HTTP error with an error envelope keeps the envelope's code, otherwise the HTTP status. */
    public static Throwable toApiException(Throwable throwable) {
        if (!(throwable instanceof HttpException)) {
            return throwable;
        }
        HttpException httpException = (HttpException) throwable;
        try {
            retrofit2.Response<?> response = httpException.response();
            ResponseBody errorBody = response == null ? null : response.errorBody();
            if (errorBody != null) {
                JsonObject envelope = new Gson().fromJson(errorBody.string(), JsonObject.class);
                if (envelope != null && envelope.has("code") && !envelope.get("code").isJsonNull()) {
                    String message = envelope.has("message") && !envelope.get("message").isJsonNull()
                            ? envelope.get("message").getAsString() : httpException.message();
                    return new UnhandledApiException(envelope.get("code").getAsString(), message);
                }
            }
        } catch (Exception notAnEnvelope) {
            // the error body is no envelope: the HTTP status stands for the code
        }
        return new ApiException(String.valueOf(httpException.code()), httpException.message());
    }
}
