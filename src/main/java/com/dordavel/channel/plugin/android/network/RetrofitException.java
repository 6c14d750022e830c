package com.dordavel.channel.plugin.android.network;

/**
 * A request that failed: no answer (code 0) or an error status with the server's message.
 */
public class RetrofitException extends RuntimeException {
    private final int code;

    public RetrofitException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public static RetrofitException of(Throwable throwable) {
        if (throwable instanceof RetrofitException) {
            return (RetrofitException) throwable;
        }
        return new RetrofitException(0, throwable.getMessage(), throwable);
    }

    public int getCode() {
        return code;
    }
}
