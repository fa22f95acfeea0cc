/*
 * Asks the user whether to trust a server certificate and reports the answer through a callback.
 * It shows the issuer organisations and the public key. The certificate and callback live only in
 * fields, set by show before the dialog appears. Trust hands the same certificate back to
 * onCertificateConfirmed, and Cancel calls onCertificateDeclined.
 */
package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.nortemex.jungapp.R;

import java.security.cert.X509Certificate;

/**
 * Gives information about a certificate and presents options to deal with the prompted certificate.
 */
public class CertificateDialog extends DialogFragment {

    private Callback callback;

    private X509Certificate certificate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, as on a rotation, the dialog has neither certificate nor
        // callback: it closes, and the overview asks again when it connects.
        if (certificate == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base dialog is discarded; the AlertDialog built below replaces it.
        super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_certificate, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);
        builder.setTitle(R.string.dialog_certificate_title);
        builder.setView(view);

        // Both button handlers call the callback, so it must be set before the dialog can be
        // shown.
        DialogInterface.OnClickListener pos = (dialogInterface, i) -> callback.onCertificateConfirmed(certificate);
        builder.setPositiveButton(R.string.dialog_certificate_trust, pos);

        DialogInterface.OnClickListener neg = (dialogInterface, i) -> callback.onCertificateDeclined();
        builder.setNegativeButton(R.string.cancel, neg);

        TextView publicKeyText = view.findViewById(R.id.dialog_certificate_public_key);
        publicKeyText.setText(formatCertificateInformation());

        Dialog dialog = builder.create();
        // Touching outside does not close the dialog, so the user answers with a button.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Stores both values before showing, so onCreate finds a certificate and does not dismiss; the
     * class name is the fragment tag.
     */
    public void show(X509Certificate certificate, FragmentManager fragmentManager, Callback callback) {
        setCertificate(certificate);
        setCallback(callback);
        this.show(fragmentManager, CertificateDialog.class.getName());
    }

    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * @return the issuer organisations followed by the Base64-encoded public key
     */
    private StringBuilder formatCertificateInformation() {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: issuer "CN=Root, O=Example Org, C=DE" splits into three parts. Only " O=Example
        // Org" contains "O=", so "Example Org" is appended followed by a blank line.
        String[] issuerDNList = certificate.getIssuerDN().getName().split(",");
        for (String issuerDN : issuerDNList) {
            if (issuerDN.contains("O=")) {
                stringBuilder.append(issuerDN.split("O=")[1]);
                stringBuilder.append("\n");
                stringBuilder.append("\n");
            }
        }
        stringBuilder.append(getString(R.string.dialog_certificate_public_key));
        stringBuilder.append("\n");
        // Base64.DEFAULT breaks output into lines; removing \n and \r leaves the key as one
        // unbroken string.
        String cleanedKey = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.DEFAULT);
        cleanedKey = cleanedKey.replaceAll("\n", "");
        cleanedKey = cleanedKey.replaceAll("\r", "");
        stringBuilder.append(cleanedKey);
        stringBuilder.append("\n");
        return stringBuilder;
    }

    public interface Callback {
        void onCertificateConfirmed(X509Certificate certificate);

        void onCertificateDeclined();
    }
}
