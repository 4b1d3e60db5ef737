// Stand-in for xUtils 2's exception.HttpException (com.lidroid.xutils, not served by Maven
// Central): the failure handed to RequestCallBack.onFailure, wrapping xUtils 3's error.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
