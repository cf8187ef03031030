/*
 * Base for certificates compared by content: the constructor reduces a 25-byte value to an int
 * with Arrays.hashCode, and equals compares those ints first, then the full encoded bytes of both
 * sides. The other side's bytes come through getBytesWrapped and are unwrapped again, so a
 * RemoteException there is logged and treated as not equal.
 */
package app.certificate;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class HashedCertificate {
    public int hash;

    public HashedCertificate(byte[] hash) {
        // A value of any length other than 25 makes checkArgument throw IllegalArgumentException.
        Preconditions.checkArgument(hash.length == 25);
        this.hash = Arrays.hashCode(hash);
    }

    public static byte[] latin1Bytes(String s) {
        try {
            return s.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException uee) {
            // ISO-8859-1 is a charset every Java runtime must support, so this branch is not
            // expected to run.
            throw new AssertionError(uee);
        }
    }

    public final int getHashCode() {
        return hash;
    }

    public abstract byte[] getEncodedBytes();

    public final boolean equals(Object o) {
        if ((o == null) || !(o instanceof HashedCertificate)) {
            return false;
        }

        try {
            HashedCertificate c = (HashedCertificate) o;

            // Differing stored hashes end the comparison early; equal hashes can still collide, so
            // the full bytes are compared below.
            if (c.getHashCode() != hash) {
                return false;
            }

            IObjectWrapper wrapper = c.getBytesWrapped();
            if (wrapper == null) {
                return false;
            }

            byte[] otherBytes = (byte[]) ObjectWrapper.unwrap(wrapper);
            return Arrays.equals(getEncodedBytes(), otherBytes);
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
        }
        return false;
    }

    /**
     * Returns the same value that equals checks first, so objects that compare equal always share
     * a hash code.
     */
    public final int hashCode() {
        return hash;
    }

    // Declared like the remote certificate interface, whose calls may fail with RemoteException
    public final IObjectWrapper getBytesWrapped() throws RemoteException {
        return ObjectWrapper.wrap(getEncodedBytes());
    }
}
