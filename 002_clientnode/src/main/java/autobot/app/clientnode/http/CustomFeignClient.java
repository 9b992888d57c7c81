package autobot.app.clientnode.http;

import feign.Client;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * The Feign client that every call to the admin goes through. Null factories keep the JVM's
 * default SSL socket factory and hostname verifier.
 */
public class CustomFeignClient extends Client.Default {

    public CustomFeignClient(SSLSocketFactory sslContextFactory, HostnameVerifier hostnameVerifier) {
        super(sslContextFactory, hostnameVerifier);
    }
}
