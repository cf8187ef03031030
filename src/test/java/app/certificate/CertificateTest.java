/*
 * Checks equality and hashing of the certificate classes: a PrimaryCertificate equals a
 * SecondaryCertificate or FixedCertificate built from the same bytes, the hash uses only the first
 * 25 bytes while equality compares all of them, and HashedCertificate rejects a 24-byte encoding.
 */
package app.certificate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertificateTest {

    /**
     * Repeatable test bytes: byte i is seed plus 7i, truncated to a byte, so seed 3 gives 3, 10,
     * 17 and onward.
     */
    private static byte[] bytes(int length, int seed) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (seed + i * 7);
        }
        return out;
    }

    @Test
    public void certificatesOfTheSameBytesAreEqualWhateverTheirKind() {
        byte[] encoded = bytes(40, 3);
        PrimaryCertificate primary = new PrimaryCertificate(encoded);
        assertEquals(Arrays.hashCode(Arrays.copyOf(encoded, 25)), primary.hashCode());
        // getEncodedBytes must return the same array on each call, not a fresh copy.
        assertSame(primary.getEncodedBytes(), primary.getEncodedBytes());
        assertArrayEquals(encoded, primary.getEncodedBytes());
        assertEquals(primary, new SecondaryCertificate(encoded.clone()));
        assertEquals(primary, new FixedCertificate(encoded.clone()));
        assertEquals(new FixedCertificate(encoded.clone()), primary);
    }

    @Test
    public void theHashCoversTheFirst25BytesButEqualityAllOfThem() {
        byte[] encoded = bytes(40, 3);
        byte[] otherTail = encoded.clone();
        // Byte 30 lies past the hashed prefix, so the hashes stay equal while equality fails; byte
        // 0 lies inside it, so both differ.
        otherTail[30]++;
        byte[] otherHead = encoded.clone();
        otherHead[0]++;
        PrimaryCertificate primary = new PrimaryCertificate(encoded);
        assertEquals(primary.hashCode(), new FixedCertificate(otherTail).hashCode());
        assertNotEquals(primary, new FixedCertificate(otherTail));
        assertNotEquals(primary.hashCode(), new FixedCertificate(otherHead).hashCode());
        assertNotEquals(primary, new FixedCertificate(otherHead));
        assertFalse(primary.equals(null));
        assertFalse(primary.equals(encoded));
        // A 24-byte encoding, one short of the hashed prefix, must be rejected in the constructor.
        assertThrows(IllegalArgumentException.class, () -> new HashedCertificate(new byte[24]) {
            @Override
            public byte[] getEncodedBytes() {
                return new byte[24];
            }
        });
        // latin1Bytes gives one byte per char, so é becomes 0xE9 and A becomes 0x41.
        assertArrayEquals(new byte[]{(byte) 0xE9, 0x41}, HashedCertificate.latin1Bytes("\u00e9A"));
    }
}
