/*
 * Turns encoded certificate bytes into one text line: the leaf certificate's public key value in
 * uppercase hex, the marker "?sign?", then the issuer name. getCertificateInfo drives the path.
 * parseCertificate builds the certificates with a CertificateFactory, and selectLeafCertificate
 * picks the one no other certificate issued. The key value is then taken, and the issuer is
 * rendered in RFC 2253 form and passed through decodeEmailFields, which rewrites hex-encoded email
 * attributes to text with decodeAsn1String. Every method first calls PatchProxy; when it reports
 * the call as supported, its result is returned and the body is skipped. The prefixes and OID map
 * are static state set once at class load.
 */
package com.cyroza.engine.security;

import android.os.Build;
import android.text.TextUtils;

import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.interfaces.DHPublicKey;
import javax.security.auth.x500.X500Principal;

public final class CertificateSignature
    {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marks an email attribute whose value RFC 2253 output wrote as hex, with "#" followed by the
     * tag byte 16; only attributes starting this way are decoded.
     */
    private static final String emailHexPrefix = new StringBuilder().append("emailAddress").append("=").append("#16").toString();
    /**
     * Stripped from such an attribute to leave only the hex string, tag byte included, for
     * decodeAsn1String.
     */
    private static final String emailPrefix = new StringBuilder().append("emailAddress").append("=").append("#").toString();
    /**
     * Passed to X500Principal.getName so these two OIDs print under the mapped keywords instead of
     * as dotted numbers.
     */
    private static final Map oidNames = new HashMap();

    static {
        oidNames.put("1.2.840.113549.1.9.7", "challengePassword");
        oidNames.put("1.2.840.113549.1.9.1", "emailAddress");
    }

    public CertificateSignature()
    	{
    	}

    private static String decodeEmailFields(String issuerName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{issuerName}, null, changeQuickRedirect, true, 1869, new Class[]{String.class}, String.class);
        // A null or empty name comes back unchanged, and so does a name with no hex email
        // attribute.
        return proxyResult.isSupported ? (String) proxyResult.result : !TextUtils.isEmpty(issuerName) ? issuerName.contains(emailHexPrefix) ? decodeHexEmailFields(issuerName) : issuerName : issuerName;
    }

    private static String decodeHexEmailFields(String src) {
        // Attributes are split on commas and rejoined with commas, so pieces that are not hex
        // email attributes come back in their original order and form.
        String[] splits = src.split(",");
        for (int i = 0; i < splits.length; ++i) {
            String split = splits[i];
            if (split.startsWith(emailHexPrefix)) {
                // Example: emailAddress=#160161 loses its emailAddress=# prefix, leaving 160161,
                // which decodes to a and is written back as emailAddress=a.
                splits[i] = "emailAddress" + "=" + decodeAsn1String(split.replace(emailPrefix, ""));
            }
        }
        return TextUtils.join(",", splits);
    }

    /**
     * Returns key-hex?sign?issuer for the leaf certificate in certBytes. It returns null when no
     * certificate is picked or when parsing throws a CertificateException or
     * NoSuchProviderException. An empty key or issuer just leaves that part out, so a non-null
     * result always contains the marker.
     */
    public static String getCertificateInfo(byte[] certBytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{certBytes}, null, changeQuickRedirect, true, 1866, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            long startTime = System.currentTimeMillis();
            try {
                X509Certificate cert = parseCertificate(certBytes);
                if (cert == null) {
                    Logger.warn("AVLCertificate", "createCertificate: failed");
                    return null;
                }
                PublicKey pk = cert.getPublicKey();
                // DH and DSA keys give their public value y and RSA keys their modulus. EC keys
                // give a fixed zero and any other key type gives null, so the key part reads 0 for
                // EC and is empty for other types.
                BigInteger keyValue = pk instanceof DHPublicKey ? ((DHPublicKey) pk).getY() : (pk instanceof DSAPublicKey ? ((DSAPublicKey) pk).getY() : (pk instanceof ECPublicKey ? BigInteger.ZERO : (pk instanceof RSAPublicKey ? ((RSAPublicKey) pk).getModulus() : null)));
                String sKey = null;
                if (keyValue != null) {
                    // Hex digits are upper-cased with Locale.US; a modulus of 255 would print as
                    // FF.
                    sKey = keyValue.toString(16).toUpperCase(Locale.US);
                }
                StringBuilder sb = new StringBuilder();
                StringBuilder stringBuilder2 = sb.append(!TextUtils.isEmpty(sKey) ? sKey : "").append("?sign?");
                String issuerName = null;
                if (cert != null) {
                    X500Principal ip = cert.getIssuerX500Principal();
                    if (ip != null) {
                        // RFC 2253 output can escape an equals sign with a backslash; the next
                        // step turns each such escape back into a plain equals sign before the
                        // email fields are decoded.
                        issuerName = ip.getName("RFC2253", oidNames);
                        if (!TextUtils.isEmpty(issuerName)) {
                            issuerName = issuerName.replace("\\=", "=");
                        }
                        issuerName = decodeEmailFields(issuerName);
                    }
                }
                if (!TextUtils.isEmpty(issuerName)) {
                    stringBuilder2.append(issuerName);
                }
                String sb2 = sb.toString();
                return sb2;
            } catch (CertificateException e) {
                e.printStackTrace();
                return null;
            } catch (NoSuchProviderException e) {
                e.printStackTrace();
                return null;
            } finally {
                Long duration = System.currentTimeMillis() - startTime;
            }
        }
    }

    /**
     * Picks the certificate whose subject is not the issuer of any other certificate in the chain.
     */
    private static X509Certificate selectLeafCertificate(Collection certificates) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{certificates}, null, changeQuickRedirect, true, 1868, new Class[]{Collection.class}, X509Certificate.class);
        if (proxyResult.isSupported) {
            return (X509Certificate) proxyResult.result;
        } else if (certificates.size() == 1) {
            return (X509Certificate) certificates.iterator().next();
        } else {
            // certList keeps each certificate whose subject and issuer pair has not been seen yet,
            // and issuerList keeps the issuer of each kept one, so duplicate certificates are
            // counted once.
            List issuerList = new ArrayList();
            List certList = new ArrayList();
            for (Object item : certificates) {
                X509Certificate cert = (X509Certificate) item;
                X500Principal subjectX500Principal = cert.getSubjectX500Principal();
                X500Principal issuerX500Principal = cert.getIssuerX500Principal();
                boolean mark = false;
                for (X509Certificate tmp : (List<X509Certificate>) certList) {
                    boolean istmp = tmp.getSubjectX500Principal().equals(subjectX500Principal);
                    boolean issuertmp = tmp.getIssuerX500Principal().equals(issuerX500Principal);
                    if (istmp && issuertmp) {
                        mark = true;
                        break;
                    }
                }
                if (!mark) {
                    certList.add(cert);
                    issuerList.add(issuerX500Principal);
                }
            }
            // The first kept certificate whose subject issued none of the kept certificates is the
            // leaf. Example: for A issued by B and B issued by C, the issuers are B and C, so A is
            // returned. If every subject is also an issuer, as with several self-signed
            // certificates, null is returned.
            for (X509Certificate cert : (List<X509Certificate>) certList) {
                boolean isLeaf = !issuerList.contains(cert.getSubjectX500Principal());
                if (isLeaf) {
                    return cert;
                }
            }
            return null;
        }
    }

    /**
     * Decodes a hex-encoded DER IA5String (tag 0x16) into its text, or returns null if the encoding does not match.
     */
    private static String decodeAsn1String(String hex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hex}, null, changeQuickRedirect, true, 1870, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (hex.length() % 2 != 0) {
            return null;
        } else {
            int bytesLength = hex.length() / 2;
            byte[] tmp = new byte[bytesLength];
            // index points at the second digit of each pair, so each step parses the two digits
            // ending at index into byte index / 2. A non-hex digit makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            int index = 1;
            while (true) {
                int length;
                int lengthBytes;
                if (index >= hex.length()) {
                    // All bytes are now filled, and byte 1 is the DER length. With its top bit
                    // clear, it is the length itself. With the bit set, its low seven bits count
                    // the length bytes that follow, read big-endian from byte 2. Example: 81 05
                    // gives one length byte, a length of 5 and content starting at byte 3.
                    length = tmp[1] & 0xff;
                    if ((length & 0x80) != 0) {
                        lengthBytes = length & 0x7f;
                        length = tmp[2] & 0xff;
                        for (int pos = 3; pos < lengthBytes + 2 && pos < bytesLength; ++pos) {
                            length = (length << 8) + (tmp[pos] & 0xff);
                        }
                    } else {
                        lengthBytes = 0;
                    }
                    int start = lengthBytes + 2;
                    // The tag must be 16, and header plus content must account for every hex
                    // digit, else null is returned. Example: 160161 has start 2 and length 1, and
                    // (2 + 1) * 2 = 6 digits, so it decodes with the default charset to a.
                    if (tmp[0] != 0x16 || (start + length) * 2 != hex.length()) {
                        return null;
                    } else {
                        return new String(tmp, start, length);
                    }
                } else {
                    String bytesIn = hex.substring(index - 1, index + 1);
                    tmp[index / 2] = (byte) Integer.parseInt(bytesIn, 16);
                    index += 2;
                }
            }
        }
    }

    /**
     * Parses every certificate in certBytes and returns the leaf picked by selectLeafCertificate,
     * or null when there are none. Parse errors and a missing provider propagate as exceptions.
     */
    private static X509Certificate parseCertificate(byte[] certBytes) throws NoSuchProviderException, CertificateException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{certBytes}, null, changeQuickRedirect, true, 1867, new Class[]{byte[].class}, X509Certificate.class);
        if (proxyResult.isSupported) {
            return (X509Certificate) proxyResult.result;
        } else {
            ByteArrayInputStream is = null;
            try {
                is = new ByteArrayInputStream(certBytes);
                // Below API level 29 the factory is requested from the provider named BC; from 29
                // on, the default provider is used.
                CertificateFactory f = Build.VERSION.SDK_INT < 29 ? CertificateFactory.getInstance("X.509", "BC") : CertificateFactory.getInstance("X.509");
                Collection certificates = f.generateCertificates(is);
                return (certificates == null || certificates.isEmpty()) ? null : selectLeafCertificate(certificates);
            } finally {
                // The stream is closed even when generateCertificates throws.
                IOUtils.closeQuietly(is);
            }
        }
    }
}
