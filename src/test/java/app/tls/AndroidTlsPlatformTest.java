/*
 * Checks the TLS platform used with OkHttp on Android. The tests cover ALPN setup on a Conscrypt
 * socket, the socket adapters chosen for the current VM, and the certificate chain cleaner chosen
 * from the trust manager. They also check that the network security policy allows cleartext per
 * host and that OkHttp honours that decision. Each change to JVM-wide state is undone in a finally
 * block.
 */
package app.tls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.UnknownServiceException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.tls.BasicCertificateChainCleaner;

import org.conscrypt.Conscrypt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AndroidTlsPlatformTest {

    @Test
    public void conscryptSocketGetsItsAlpnProtocolsFromTheConscryptAdapter() throws Exception {
        AndroidTlsPlatform platform = new AndroidTlsPlatform();
        SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        context.init(null, null, null);
        // An unconnected Conscrypt socket is enough to set the TLS extensions.
        SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
        // Protocols are passed in preference order, and they reach the socket as their ALPN names.
        platform.configureTlsExtensions(socket, "map.ir", Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        assertArrayEquals(new String[]{"h2", "http/1.1"}, Conscrypt.getApplicationProtocols(socket));
        // No handshake has taken place, so no protocol has been selected.
        assertNull(platform.getSelectedProtocol(socket));
    }

    @Test
    public void android10AdapterLeadsOnlyOnDalvikAndTheChainCleanerFollowsTheTrustManager() throws Exception {
        // On a non-Dalvik VM there are three adapters, and a deferred one leads.
        assertEquals(3, new AndroidTlsPlatform().providers.size());
        assertTrue(new AndroidTlsPlatform().providers.get(0) instanceof DeferredSocketAdapter);
        String vm = System.getProperty("java.vm.name");
        // The VM name is read when the platform is constructed, so changing it first gives the
        // Dalvik variant.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            AndroidTlsPlatform dalvik = new AndroidTlsPlatform();
            assertEquals(4, dalvik.providers.size());
            // On Dalvik a fourth adapter is added, and the Android 10 adapter goes first.
            assertTrue(dalvik.providers.get(0) instanceof Android10SocketAdapter);
        } finally {
            // Restored because the property applies to the whole JVM and later tests read it.
            System.setProperty("java.vm.name", vm);
        }

        TrustManagerFactory jdk = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        jdk.init((KeyStore) null);
        // The JDK's trust manager leads to the basic chain cleaner.
        assertTrue(new AndroidTlsPlatform().buildCertificateChainCleaner((X509TrustManager) jdk.getTrustManagers()[0]) instanceof BasicCertificateChainCleaner);
        TrustManagerFactory conscrypt = TrustManagerFactory.getInstance("PKIX", Conscrypt.newProviderBuilder().provideTrustManager(true).build());
        conscrypt.init((KeyStore) null);
        // A Conscrypt trust manager leads to the Android chain cleaner.
        assertTrue(new AndroidTlsPlatform().buildCertificateChainCleaner((X509TrustManager) conscrypt.getTrustManagers()[0]) instanceof AndroidCertificateChainCleaner);
    }

    @Test
    public void cleartextFollowsTheNetworkSecurityPolicyPerHostAndOkHttpObeysIt() throws Exception {
        // Both singletons are saved so the finally block can restore them.
        libcore.net.NetworkSecurityPolicy before = libcore.net.NetworkSecurityPolicy.getInstance();
        Platform okhttpBefore = Platform.Companion.get();
        // Cleartext is refused by default and allowed only for map.ir, so the per-host answer
        // decides the result.
        libcore.net.NetworkSecurityPolicy.setInstance(new libcore.net.NetworkSecurityPolicy() {
            @Override
            public boolean isCleartextTrafficPermitted() {
                return false;
            }

            @Override
            public boolean isCleartextTrafficPermitted(String hostname) {
                return hostname.equals("map.ir");
            }

            @Override
            public boolean isCertificateTransparencyVerificationRequired(String hostname) {
                return false;
            }
        });
        AndroidTlsPlatform platform = new AndroidTlsPlatform();
        // Installs this platform as OkHttp's own, so a new client asks it about cleartext.
        Platform.Companion.resetForTests(platform);
        try {
            assertTrue(platform.isCleartextTrafficPermitted("map.ir"));
            assertFalse(platform.isCleartextTrafficPermitted("localhost"));
            // The call should be refused before any connection is made, so port 1 never needs to
            // answer.
            new OkHttpClient().newCall(new Request.Builder().url("http://localhost:1/").build()).execute();
            // Reaching this line means OkHttp let the cleartext request through.
            throw new AssertionError("cleartext to localhost was let through");
        } catch (UnknownServiceException e) {
            // OkHttp reports the refusal as an UnknownServiceException whose message mentions
            // CLEARTEXT.
            assertTrue(e.getMessage().contains("CLEARTEXT"));
        } finally {
            libcore.net.NetworkSecurityPolicy.setInstance(before);
            Platform.Companion.resetForTests(okhttpBefore);
        }
    }
}
