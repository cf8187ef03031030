/*
 * Wraps a byte array that is already known, hashing its first 25 bytes and returning the same
 * array unchanged.
 */
package app.certificate;

import java.util.Arrays;

public final class FixedCertificate extends HashedCertificate {
    public final byte[] bytes;

    public FixedCertificate(byte[] bytes) {
        // Arrays.copyOfRange pads a shorter array with zeros, so the parent's 25-byte check holds
        // for input of any length.
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] getEncodedBytes() {
        return bytes;
    }
}
