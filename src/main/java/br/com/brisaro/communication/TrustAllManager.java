/*
 * X509TrustManager whose check methods return without throwing for any chain and which reports no
 * accepted issuers; TrustAllSocketFactory installs it in its TLS SSLContext.
 */
package br.com.brisaro.communication;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {

    final TrustAllSocketFactory owner;

    TrustAllManager(TrustAllSocketFactory owner) {
        this.owner = owner;
    }

    @Override
    public void checkClientTrusted( X509Certificate[] chain, String authType)
    {
    }

    @Override
    public void checkServerTrusted( X509Certificate[] chain, String authType)
    {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
