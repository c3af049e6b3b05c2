// Stand-in for Baidu Mobads' RequestParameters (the library isn't published): request extras, accepted and ignored.
package com.baidu.mobads.sdk.api;

public final class RequestParameters {

    private RequestParameters() {
    }

    public static final class Builder {
        public Builder addCustExt(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
