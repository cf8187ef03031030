package app.tls;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import http.HttpProtocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import adapters.Android10TlsAdapter;
import adapters.AndroidTlsAdapter;
import adapters.BouncyCastleTlsAdapter;
import adapters.ConscryptTlsAdapter;
import adapters.DeferredTlsAdapter;
import adapters.ExtensionsChainCleaner;
import adapters.TlsAdapter;

import certs.BasicChainCleaner;

import collections.CollectionUtils;

/**
 * Delegates per-socket TLS work to the first adapter in the list that matches that socket.
 */
public final class AndroidTlsPlatform extends TlsPlatform {

    public static final Holder holder = new Holder();

    public static final boolean isSupported;

    public final ArrayList providers;

    @Override
    public final androidx.fragment.app.g_2 buildChainCleaner(X509TrustManager trustManager) {
        X509TrustManagerExtensions extensions;
        try {
            extensions = new X509TrustManagerExtensions(trustManager);
        } catch (IllegalArgumentException e) {
            extensions = null;
        }

        androidx.fragment.app.g_2 cleaner;
        if (extensions != null) {
            cleaner = new ExtensionsChainCleaner(trustManager, extensions);
        } else {
            cleaner = null;
        }

        return cleaner != null ? cleaner : new BasicChainCleaner(buildTrustRootIndex(trustManager));
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<? extends HttpProtocol> protocols) throws IOException, NoSuchMethodException {
        // The first matching adapter in list order wins. With no match, the socket is left
        // unconfigured.
        Iterator iterator = this.providers.iterator();

        Object match;
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }

            Object candidate = iterator.next();
            if (((TlsAdapter) candidate).matches(sslSocket)) {
                match = candidate;
                break;
            }
        }

        TlsAdapter adapter = (TlsAdapter) match;
        if (adapter != null) {
            adapter.configure(sslSocket, hostname, protocols);
        }

    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException {
        Iterator iterator = this.providers.iterator();

        Object match;
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }

            Object candidate = iterator.next();
            if (((TlsAdapter) candidate).matches(sslSocket)) {
                match = candidate;
                break;
            }
        }

        TlsAdapter adapter = (TlsAdapter) match;
        // Returns null when no adapter claims the socket.
        return adapter != null ? adapter.selectedProtocol(sslSocket) : null;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final boolean isCleartextTrafficPermitted(String hostname) {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }

    static {
        // Evaluated once when the class loads: true only on Android at API level 29 or higher.
        isSupported = TlsPlatform.companion.isAndroid() && Build.VERSION.SDK_INT >= 29;
    }

    public AndroidTlsPlatform() {
        // List order is priority. The Android 10 adapter is listed only on Dalvik at API 29 or
        // higher, followed by the platform, Conscrypt and BouncyCastle adapters. Null entries are
        // dropped.
        Iterable candidates = (Iterable) CollectionUtils.listOfNotNull(new TlsAdapter[]{Objects.equals("Dalvik", System.getProperty("java.vm.name")) && Build.VERSION.SDK_INT >= 29 ? new Android10TlsAdapter() : null, new DeferredTlsAdapter(AndroidTlsAdapter.factory), new DeferredTlsAdapter(ConscryptTlsAdapter.factory), new DeferredTlsAdapter(BouncyCastleTlsAdapter.factory)});
        Collection available = new ArrayList();
        Iterator iterator = candidates.iterator();

        // keep only the adapters that are usable on this device
        while (true) {
            Object element;
            do {
                if (!iterator.hasNext()) {
                    // Availability is checked once here, so lookups only ever see adapters usable
                    // on this device.
                    this.providers = (ArrayList) available;
                    return;
                }

                element = iterator.next();
            } while (!((TlsAdapter) element).isAvailable());

            available.add(element);
        }
    }

    public static final class Holder {
    }
}
