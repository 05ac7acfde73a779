package com.torvotra.maxnettv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.rules.ExternalResource;

/**
 * Serves the lists that the app downloads from its own addresses: a proxy setting routes every
 * host to servers on 127.0.0.1, https through a CONNECT tunnel with a certificate the test trusts.
 * An address with no list answers 404.
 */
public class ListServer extends ExternalResource {
    /**
     * Keys are full addresses including the scheme. ConcurrentHashMap lets the server threads read
     * entries while the test thread is still putting new ones in.
     */
    public final Map<String, String> lists = new ConcurrentHashMap<>();
    /**
     * Receives proxied http requests, whose request line carries the absolute URL.
     */
    private final MockWebServer http = new MockWebServer();
    /**
     * Receives a CONNECT in plain text first and then speaks TLS on the same connection.
     */
    private final MockWebServer https = new MockWebServer();
    private ProxySelector defaultSelector;
    private SSLSocketFactory defaultSocketFactory;

    @Override
    protected void before() throws IOException {
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A CONNECT that opens a tunnel gets an empty 200 response, after which the client
                // starts its TLS handshake.
                if (request.getMethod().equals("CONNECT")) {
                    return new MockResponse();
                }
                // The second word of the request line is the target: an absolute URL when proxied
                // over http, or a path when sent inside the tunnel.
                String target = request.getRequestLine().split(" ")[1];
                String address = target.startsWith("/") ? "https://" + request.getHeader("Host") + target : target;
                String list = lists.get(address);
                return list == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(list);
            }

            @Override
            public MockResponse peek() {
                // Acting as a tunnelling proxy, the https server reads plain requests until the
                // peeked policy is UPGRADE_TO_SSL_AT_END. It then starts TLS on the same socket
                // straight after answering the CONNECT.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        // The certificate names only pastebin.com, so an https request to any other host fails
        // hostname verification.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("pastebin.com").build();
        // true makes this server accept a plain-text CONNECT before switching to TLS.
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        http.setDispatcher(dispatcher);
        https.setDispatcher(dispatcher);
        // Port 0 lets the system pick a free port; the proxy selector reads it back through
        // getPort.
        http.start(InetAddress.getByName("127.0.0.1"), 0);
        https.start(InetAddress.getByName("127.0.0.1"), 0);

        // The old factory is saved for after(). The replacement trusts only the test certificate,
        // with no platform certificates.
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        defaultSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI is routed to a local server chosen by its scheme: https goes to the
                // TLS tunnel, and anything else to the plain server.
                MockWebServer server = uri.getScheme().equals("https") ? https : http;
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("127.0.0.1", server.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Override
    protected void after() {
        // The defaults are restored, so later code in the JVM no longer routes to the servers
        // being stopped.
        ProxySelector.setDefault(defaultSelector);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        try {
            http.shutdown();
            https.shutdown();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds, as downloads end on background threads. */
    public static void await(BooleanSupplier condition) {
        // Polls for up to ten seconds. The final assertion checks one last time, so a condition
        // that became true at the very end still passes.
        long end = System.currentTimeMillis() + 10000;
        do {
            // Results from background threads are posted to the main looper, which Robolectric
            // keeps paused. Idling it runs those callbacks before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Sleeping briefly between polls lets the download threads make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.getAsBoolean());
    }
}
