package app.certificate;

import java.util.Arrays;

public final class SecondaryCertificate extends CachedCertificate {
    public final byte[] bytes;

    /**
     * Takes the full encoded certificate; its first 25 bytes are what the hash is taken over.
     */
    public SecondaryCertificate(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] computeBytes() {
        return bytes;
    }
}
