/*
 * Singleton LayeredSocketFactory for Apache HttpClient, whose sockets come from a TLS SSLContext
 * initialised with TrustAllManager. connectSocket binds and connects a new socket using the
 * timeouts in HttpParams. createSocket with an existing socket layers SSL over it, restricted to
 * the SSL cipher and SSLv3 lists, while createTlsSocket does the same with the TLS lists. Both
 * layering methods complete the handshake before they return.
 */
package br.com.brisaro.communication;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Suprimindo processos de negociação dos protocolos de segurança a um nível menor
 *
 */
public class TrustAllSocketFactory implements LayeredSocketFactory {

    /**
     * These cipher suites and protocols are the ones passed by the layering createSocket; the TLS
     * lists are passed only by createTlsSocket.
     */
    static final String[] sslCipherSuites = new String[] {
            "SSL_RSA_WITH_RC4_128_SHA",
            "SSL_RSA_WITH_RC4_128_MD5"
    };

    static final String[] tlsCipherSuites = new String[] {
            "TLS_RSA_WITH_AES_128_CBC_SHA",
            "TLS_RSA_WITH_AES_256_CBC_SHA",
            "TLS_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_RSA_WITH_AES_256_GCM_SHA384"
    };

    static final String[] tlsProtocols = new String[] { "TLSv1", "TLSv1.1","TLSv1.2" };
    static final String[] sslV3Protocols = new String[] { "SSLv3" };

    /**
     * Both fields stay null if the constructor catches an exception; after that, every socket
     * method throws NullPointerException.
     */
    private SSLContext sslContext = null;
    private SSLSocketFactory socketFactory = null;

    /**
     * Created eagerly when the class is loaded, so the SSLContext is initialised once per process.
     */
    private static final TrustAllSocketFactory INSTANCE = new TrustAllSocketFactory();

    public static TrustAllSocketFactory getInstance(){
        return INSTANCE;
    }

    private TrustAllSocketFactory() {

        try {

            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { new TrustAllManager(this) }, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();

        } catch (NoSuchAlgorithmException e) {
            Log.e("TrustAllSSLSocketFactory","Failed to instantiate TrustAllSSLSocketFactory!",e);

        } catch (KeyManagementException e) {
            Log.e("TrustAllSSLSocketFactory","Failed to instantiate TrustAllSSLSocketFactory!",e);
        }
    }

    /**
     * Wraps an already-connected socket for host s and port i; b is the autoClose flag of the
     * underlying factory. startHandshake blocks until the handshake finishes or fails.
     */
    public Socket createTlsSocket(Socket socket, String s, int i,boolean b) throws IOException{

        final SSLSocket sSocket = (SSLSocket)socketFactory.createSocket(socket, s, i, b);
        sSocket.setEnabledCipherSuites(tlsCipherSuites);
        sSocket.setEnabledProtocols(tlsProtocols);
        sSocket.startHandshake();

        return sSocket;
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress addr, int localPort, HttpParams params)
            throws IOException {

        if (host == null) {
            throw new IllegalArgumentException("Target host may not be null.");
        }

        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null.");
        }

        // With no socket supplied, a new unconnected socket comes from createSocket().
        SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket : createSocket());

        // The local bind happens only when an address or a positive port is given; a negative port
        // is clamped to 0, which lets the system pick a port.
        if ((addr != null) || (localPort > 0)) {

            if (localPort < 0) {
                localPort = 0;
            }

            InetSocketAddress isa = new InetSocketAddress(addr, localPort);
            sslSocket.bind(isa);
        }

        // connTimeout bounds only the connect call; soTimeout is applied afterwards, to reads.
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        sslSocket.connect(remoteAddress, connTimeout);
        sslSocket.setSoTimeout(soTimeout);

        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return  (SSLSocket) socketFactory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String paramString, int paramInt,boolean paramBoolean) throws IOException {

        SSLSocket sSocket   = (SSLSocket)socketFactory.createSocket(socket, paramString, paramInt, paramBoolean);
        sSocket.setEnabledCipherSuites(sslCipherSuites);
        sSocket.setEnabledProtocols(sslV3Protocols);
        sSocket.startHandshake();

        return sSocket;
    }

    /**
     * Returns true for every socket without inspecting it.
     */
    @Override
    public boolean isSecure(Socket paramSocket) {
        return true;
    }
}
