/*
 * Instances come from IAmazonWebserviceCaller.createCall, which binds request and receiver.
 */
package com.DraroRa.Authentication;

/**
 * A web-service call that runs synchronously.
 */
public interface IAmazonWebserviceCall {
    void call();
}
