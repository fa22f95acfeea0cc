/*
 * Keeps X.509 certificates as PEM files in the app's internal "certs/" folder, one file per
 * certificate named by its serial number. encodeAndSaveCertificate writes a file.
 * isCertificateAvailable looks for a stored file with the same serial and identical encoded bytes.
 * loadAll gathers every .pem file under the folder, including subfolders. Both save and loadAll
 * create the folder when it is missing, so either can run first.
 */
package de.nortemex.jungapp.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CertificateUtils {

    /**
     * The header ends in a newline and the footer has none; Base64.DEFAULT wraps lines and ends
     * with a newline, so the footer still starts on its own line.
     */
    private final static String CERTIFICATE_START = "-----BEGIN CERTIFICATE-----\n";
    private final static String CERTIFICATE_END = "-----END CERTIFICATE-----";
    private final static String CERTIFICATE_FOLDER = "certs/";
    private final static String CERTIFICATE_SUFFIX = ".pem";


    /**
     * Returns false when the certificate cannot be encoded or the file cannot be written, and true
     * once the file is flushed and closed.
     */
    public static boolean encodeAndSaveCertificate(Context context, X509Certificate x509Certificate) {

        String encodedString = null;
        try {
            encodedString = CERTIFICATE_START + Base64.encodeToString(x509Certificate.getEncoded(), Base64.DEFAULT) + CERTIFICATE_END;
        } catch (CertificateEncodingException e) {
            Logger.error("ERROR: " + e.getMessage());
            return false;
        }

        // BigInteger prints in decimal, for example serial 4096 becomes "4096.pem", the same form
        // isCertificateAvailable compares against.
        return writeFileOnInternalStorage(context, new StringBuilder(encodedString), x509Certificate.getSerialNumber());
    }

    private static boolean writeFileOnInternalStorage(Context context, StringBuilder encodedCertificate, BigInteger serial) {
        File file = new File(context.getFilesDir(), CERTIFICATE_FOLDER);

        if (!file.exists()) {
            // mkdir creates only this one level, and its result is ignored.
            file.mkdir();
        }

        try {
            File newFile = new File(file, serial + CERTIFICATE_SUFFIX);
            // FileWriter truncates an existing file, so saving a second certificate with the same
            // serial replaces the first.
            FileWriter fileWriter = new FileWriter(newFile);
            fileWriter.append(encodedCertificate.toString());
            fileWriter.flush();
            fileWriter.close();
            return true;
        } catch (Exception e) {
            Logger.error("ERROR: " + e.getMessage());
            return false;
        }
    }

    /**
     * Matching takes two steps: the name before the first dot must equal the decimal serial, then
     * the file's parsed certificate must have the same DER bytes, so a different certificate that
     * reuses a serial is rejected. An empty folder gives false.
     */
    public static boolean isCertificateAvailable(Context context, X509Certificate x509Certificate) {
        for (File file : loadAll(context)) {
            Logger.error("file: " + file.getName());
            // Splits on a literal dot: "4096.pem" becomes ["4096", "pem"].
            String[] splitted = file.getName().split("\\.");

            if (splitted[0].equals(x509Certificate.getSerialNumber().toString())
                    && matchesStoredCertificate(file, x509Certificate)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parses the PEM file back through CertificateFactory and compares encoded bytes. Any read or
     * parse failure counts as no match, and the stream is closed in finally with close errors
     * ignored.
     */
    private static boolean matchesStoredCertificate(File file, X509Certificate x509Certificate) {
        InputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            Certificate stored = CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            return Arrays.equals(stored.getEncoded(), x509Certificate.getEncoded());
        } catch (Exception e) {
            Logger.error("ERROR: " + e.getMessage());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Walks the folder breadth-first with a queue: directories are expanded, files ending in
     * ".pem" are kept and all other files are skipped. Result order follows listFiles order, level
     * by level.
     */
    public static List<File> loadAll(@NonNull Context context) {
        File certFolder = new File(context.getFilesDir(), CERTIFICATE_FOLDER);
        List<File> files = new ArrayList<>();
        Queue<File> filesToHandle = new LinkedList<>();

        if (!certFolder.exists()) {
            certFolder.mkdir();
        }

        filesToHandle.addAll(Arrays.asList(certFolder.listFiles()));

        while (!filesToHandle.isEmpty()) {
            File folder = filesToHandle.remove();

            if (folder.isDirectory()) {
                filesToHandle.addAll(Arrays.asList(folder.listFiles()));
            } else if (folder.getName().endsWith(CERTIFICATE_SUFFIX)) {
                files.add(folder);
            }
        }
        return files;
    }
}
