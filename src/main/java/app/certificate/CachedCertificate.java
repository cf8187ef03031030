/*
 * Lazily builds a certificate's encoded bytes through computeBytes and holds them only weakly, so
 * memory pressure can drop them and they get rebuilt on the next call.
 */
package app.certificate;

import java.lang.ref.WeakReference;

public abstract class CachedCertificate extends HashedCertificate {
    public static final WeakReference<byte[]> emptyRef = new WeakReference(null);

    public WeakReference<byte[]> cache = emptyRef;

    public CachedCertificate(byte[] hash) {
        super(hash);
    }

    @Override
    public final byte[] getEncodedBytes() {
        // Locking on this stops two threads from reading and replacing cache at the same moment.
        synchronized (this) {
            byte[] bytes = cache.get();
            if (bytes == null) {
                bytes = computeBytes();
                cache = new WeakReference(bytes);
            }
            return bytes;
        }
    }

    public abstract byte[] computeBytes();
}
