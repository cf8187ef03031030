package app.certificate;

import android.os.RemoteException;
import android.util.Log;

import g2.s0_2;
import g2.t0_2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class HashedCertificate extends t0_2 {
    public int hash;

    public HashedCertificate(byte[] hash) {
        g2.o_2.a(hash.length == 25);
        this.hash = Arrays.hashCode(hash);
    }

    public static byte[] latin1Bytes(String s) {
        try {
            return s.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException uee) {
            throw new AssertionError(uee);
        }
    }

    @Override
    public final int a() {
        return hash;
    }

    public abstract byte[] getEncodedBytes();

    public final boolean equals(Object o) {
        if ((o == null) || !(o instanceof s0_2)) {
            return false;
        }

        try {
            s0_2 c = (s0_2) o;

            if (c.a() != hash) {
                return false;
            }

            n2.a_2 wrapper = c.j();
            if (wrapper == null) {
                return false;
            }

            byte[] otherBytes = (byte[]) n2.b_2.m(wrapper);
            return Arrays.equals(getEncodedBytes(), otherBytes);
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
        }
        return false;
    }

    public final int hashCode() {
        return hash;
    }

    @Override
    public final n2.a_2 j() {
        return new n2.b_2(getEncodedBytes());
    }
}
