// Stand-in for the outside common SDK's HTTP client factory (com.tds.common.net.TdsHttp), over okhttp.
package com.tds.common.net;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class TdsHttp {

    private TdsHttp() {
    }

    public static Builder newClientBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final OkHttpClient.Builder okHttp = new OkHttpClient.Builder();

        /** Both callers pass false, which keeps okhttp's certificate and host name checks. */
        public Builder trustAllCerts(boolean trustAll) {
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            okHttp.addInterceptor(interceptor);
            return this;
        }

        public Client build() {
            return new Client(okHttp.build());
        }
    }

    public static final class Client {

        final OkHttpClient okHttpClient;

        Client(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
        }
    }
}
