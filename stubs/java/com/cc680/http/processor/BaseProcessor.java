/*
 * Stand-in for com.cc680.http.processor.BaseProcessor, the result hook of the app maker's HTTP
 * library (not served by any registry). BackendServerManager runs it on a successful response,
 * before the callback, and hands its return value to onSucceed.
 */
package com.cc680.http.processor;

public interface BaseProcessor<A, B> {

    B onProcessor(A object);
}
