/*
 * Serves as an OkHttp Platform for Android 10 and later, handing TLS work to socket adapters. The
 * constructor builds a prioritized list of SocketAdapters and keeps only those supported on the
 * device. configureTlsExtensions and getSelectedProtocol each search that list in order and
 * delegate to the first adapter that matches the socket. Certificate chain cleaning uses
 * X509TrustManagerExtensions when they accept the trust manager and otherwise falls back to a
 * basic cleaner built from the trust roots. Cleartext decisions come from the system network
 * security policy.
 */
package app.tls;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import okhttp3.Protocol;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.tls.CertificateChainCleaner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.SocketAdapter;

import okhttp3.internal.tls.BasicCertificateChainCleaner;

import kotlin.collections.CollectionsKt;

public final class AndroidTlsPlatform extends Platform {

    public static final Holder holder = new Holder();

    /**
     * True only on Android with API level 29 or higher, computed once when the class loads.
     */
    public static final boolean isSupported;

    /**
     * Supported adapters in priority order, set once in the constructor and only read afterwards.
     */
    public final ArrayList providers;

    @Override
    public final CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        X509TrustManagerExtensions extensions;
        try {
            // The X509TrustManagerExtensions constructor throws IllegalArgumentException for trust
            // managers it cannot wrap, which leads to the fallback below.
            extensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException e) {
            extensions = null;
        }

        CertificateChainCleaner cleaner;
        if (extensions != null) {
            cleaner = new AndroidCertificateChainCleaner(trustManager, extensions);
        } else {
            cleaner = null;
        }

        // The basic cleaner works from an index of the trust manager's root certificates.
        return cleaner != null ? cleaner : new BasicCertificateChainCleaner(buildTrustRootIndex(trustManager));
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
        // The list is searched in order, so an earlier adapter wins whenever several match the
        // socket.
        Iterator iterator = this.providers.iterator();

        Object match;
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }

            Object candidate = iterator.next();
            if (((SocketAdapter) candidate).matchesSocket(sslSocket)) {
                match = candidate;
                break;
            }
        }

        SocketAdapter adapter = (SocketAdapter) match;
        // If no adapter matches, the socket is left without TLS extensions such as ALPN.
        if (adapter != null) {
            adapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }

    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        Iterator iterator = this.providers.iterator();

        Object match;
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }

            Object candidate = iterator.next();
            if (((SocketAdapter) candidate).matchesSocket(sslSocket)) {
                match = candidate;
                break;
            }
        }

        SocketAdapter adapter = (SocketAdapter) match;
        // Null means no adapter recognizes the socket, so no negotiated protocol is reported.
        return adapter != null ? adapter.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final boolean isCleartextTrafficPermitted(String hostname) {
        // The answer follows the app's network security configuration for that host.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    static {
        isSupported = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;
    }

    public AndroidTlsPlatform() {
        // listOfNotNull drops the Android10SocketAdapter slot on non-Dalvik VMs or below API 29.
        // The order here becomes the matching priority.
        Iterable candidates = CollectionsKt.listOfNotNull(new SocketAdapter[]{Objects.equals("Dalvik", System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29 ? new Android10SocketAdapter() : null, new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()), new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()), new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
        Collection available = new ArrayList();
        Iterator iterator = candidates.iterator();

        // keep only the adapters that are usable on this device
        while (true) {
            Object element;
            // Skips adapters whose isSupported is false. When the iterator runs out, the collected
            // list is stored and the constructor returns, which is the only exit from the loop.
            do {
                if (!iterator.hasNext()) {
                    this.providers = (ArrayList) available;
                    return;
                }

                element = iterator.next();
            } while (!((SocketAdapter) element).isSupported());

            available.add(element);
        }
    }

    public static final class Holder {
    }
}
