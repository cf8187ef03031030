/*
 * Holds a static array of two certificate objects, each built from the Latin-1 bytes of a string
 * literal.
 */
package app.certificate;

public final class KnownCertificates {
    public final static HashedCertificate[] all = new HashedCertificate[]{
            new PrimaryCertificate(HashedCertificate.latin1Bytes("")),
            new SecondaryCertificate(HashedCertificate.latin1Bytes("")),
};
}
