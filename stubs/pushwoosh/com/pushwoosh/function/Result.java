// Stand-in for the Pushwoosh 5 API, which no registry serves: only the members this app calls.
// In Java so that getException() is a platform type, as the app passes it on as a non-null Throwable.
package com.pushwoosh.function;

/** The outcome of a Pushwoosh call: its data on success, otherwise the exception. */
public final class Result<T, E extends Exception> {

    private final T data;
    private final E exception;

    private Result(T data, E exception) {
        this.data = data;
        this.exception = exception;
    }

    public static <T, E extends Exception> Result<T, E> fromData(T data) {
        return new Result<>(data, null);
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public T getData() {
        return data;
    }

    public E getException() {
        return exception;
    }
}
