package de.nortemex.jungapp.exceptions;

import java.security.cert.X509Certificate;

/**
 * Exception, welche geworfen wird, wenn ein Zertifikat nicht gefunden wurde.
 */
public class CertificateNotFoundException extends RuntimeException {

    /**
     * The message stays null, because no message is passed to RuntimeException. Callers read the
     * certificate through getX509Certificate.
     */
    private final X509Certificate x509Certificate;

    /**
     * Erzeugt eine neue Exception mit einem noch nicht bekannten Zertifikat.
     *
     * @param x509Certificate Das zu speichernde X509Certificat.
     */
    public CertificateNotFoundException(X509Certificate x509Certificate) {
        this.x509Certificate = x509Certificate;
    }

    /**
     * Gibt das zu speichernde X509Certificat zurück.
     *
     * @return Das abgefangene X509Certificat.
     */
    public X509Certificate getX509Certificate() {
        return x509Certificate;
    }
}
