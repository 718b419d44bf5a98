/*
 * Wraps the platform's default X509 trust manager and adds public-key pinning on top of it. Client
 * and server chain checks are passed straight to the default manager. verifyPins asks
 * X509TrustManagerExtensions for the chain the platform validated for a connection's host. It then
 * hashes each certificate's encoded public key with SHA-256, Base64-encodes the hash and looks it
 * up in a map from host name to allowed pins. The connection must already have completed its
 * handshake, because getServerCertificates is read from it.
 */
package app.net.pinning;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PinningTrustManager implements X509TrustManager {

    public final X509TrustManager defaultTrustManager;
    public final X509TrustManagerExtensions extensions;

    public PinningTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default trust anchors.
        factory.init((KeyStore) null);
        TrustManager[] trustManagers = factory.getTrustManagers();
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        // The first manager is cast to X509TrustManager, and getTrustedCertificates uses the
        // extensions wrapper built from it.
        this.defaultTrustManager = (X509TrustManager) trustManagers[0];
        this.extensions = new X509TrustManagerExtensions(defaultTrustManager);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        defaultTrustManager.checkClientTrusted(certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        try {
            defaultTrustManager.checkServerTrusted(certificates, authType);
        } catch (CertificateException cert) {
            // Any rejection from the default manager is rethrown as a new CertificateException
            // with no message or cause.
            throw new CertificateException();
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

    public List<X509Certificate> getTrustedCertificates(HttpsURLConnection connection) throws SSLException {
        Certificate[] certificates = connection.getServerCertificates();
        // Copying into an X509Certificate array throws ArrayStoreException if the server sent any
        // certificate of another type.
        X509Certificate[] x509Certificates = Arrays.copyOf(certificates, certificates.length,
                X509Certificate[].class);
        String host = connection.getURL().getHost();
        String authType = "RSA";
        try {
            // The platform validates the chain against this host and returns the ordered chain it
            // used. A failure is wrapped so that callers handle a single SSLException type.
            return extensions.checkServerTrusted(x509Certificates, authType, host);
        } catch (CertificateException e) {
            throw new SSLException(e);
        }
    }

    public boolean verifyPins(HttpsURLConnection connection, HashMap<String, List<String>> pins) throws SSLException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            List<X509Certificate> trustedCertificates = getTrustedCertificates(connection);
            List<String> hostPins = null;
            // Host keys match case-insensitively. If several keys differ only in case, the one the
            // HashMap iterates last supplies hostPins.
            for (String pinnedHost : pins.keySet()) {
                if (pinnedHost.equalsIgnoreCase(connection.getURL().getHost())) {
                    hostPins = pins.get(pinnedHost);
                }
            }
            boolean hostPinMatched = false;
            for (X509Certificate certificate : trustedCertificates) {

                // Obtain the public key bytes and update the SHA-256 digest value
                byte[] publicKeyBytes = certificate.getPublicKey().getEncoded();
                digest.update(publicKeyBytes, 0, publicKeyBytes.length);

                // This is null when the certificate has no SAN extension. Each entry is a [type,
                // value] list, so only String values such as DNS names are compared below.
                Collection<List<?>> certificateNames = certificate.getSubjectAlternativeNames();
                // digest() also resets the digest, so each certificate's pin covers only its own
                // key.
                String pin = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
                if (hostPins != null && hostPins.contains(pin)) {
                    hostPinMatched = true;
                }
                for (String pinnedCert : pins.keySet()) {
                    List<String> pinnedCertSignatures = pins.get(pinnedCert);
                    if (certificateNames != null) {
                        for (List<?> certificateNamesList : certificateNames) {
                            for (Object name : certificateNamesList) {
                                if (name instanceof String
                                        && pinnedCert.contains(name.toString())
                                        && pinnedCert.equalsIgnoreCase(connection.getURL().getHost())
                                        && pinnedCertSignatures != null) {
                                    // The first certificate whose SAN fits a pinned key equal to
                                    // the host decides the result alone. For example, with a leaf
                                    // SAN of example.com and pins only for the intermediate, this
                                    // returns false at the leaf and never reaches the
                                    // intermediate.
                                    return pinnedCertSignatures.contains(pin);
                                }
                            }
                        }
                    }
                }
            }
            // Without a SAN match, a pinned host still needs one chain key among its pins.
            return hostPins == null || hostPinMatched;
        } catch (NoSuchAlgorithmException | CertificateParsingException e) {
            throw new SSLException(e);
        }
    }
}
