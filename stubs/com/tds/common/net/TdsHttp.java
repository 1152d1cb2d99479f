// Stand-in for the outside common SDK's HTTP client factory (com.tds.common.net.TdsHttp), over okhttp.
package com.tds.common.net;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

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

        /** True accepts any server certificate and host name; false keeps okhttp's checks. */
        public Builder trustAllCerts(boolean trustAll) {
            if (trustAll) {
                X509TrustManager trustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                try {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                    okHttp.sslSocketFactory(context.getSocketFactory(), trustManager);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                okHttp.hostnameVerifier((hostname, session) -> true);
            }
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
