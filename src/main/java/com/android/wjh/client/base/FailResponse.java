/*
 * Stands for a request that got no server reply; it parses no JSON, so every return field stays
 * empty and isSuccess is false.
 */
package com.android.wjh.client.base;

@SuppressWarnings("unused")
public class FailResponse extends Response {
    public enum FailType {
        TIMEOUT, NETERROR, NET_UNABLE,NOT_FOUND
    }
    private FailType failType;

    public FailResponse(FailType mFailType) {
        failType = mFailType;
    }

    public FailType getFailType() {
        return failType;
    }
}
