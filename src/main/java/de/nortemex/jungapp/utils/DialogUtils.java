/*
 * Creates and shows each dialog the app uses, wires in its callback or listener, and shows it on
 * the given FragmentManager under a tag taken from its class. Each call makes a new instance, so
 * repeated calls stack copies. Some tags use getName and others getSimpleName, so any lookup by
 * tag must use the matching form. Only showDeviceNotAccessibleDialog accepts a null
 * FragmentManager, and it then shows nothing.
 */
package de.nortemex.jungapp.utils;

import android.support.v4.app.FragmentManager;

import de.nortemex.jungapp.dialogs.DeviceNotAccessibleDialog;
import de.nortemex.jungapp.dialogs.DevicesDialog;
import de.nortemex.jungapp.dialogs.DirectSVHomeErrorDialog;
import de.nortemex.jungapp.dialogs.LoadingErrorDialog;
import de.nortemex.jungapp.dialogs.NoInternetDialog;
import de.nortemex.jungapp.dialogs.NoRemoteDevicesDialog;
import de.nortemex.jungapp.dialogs.NoUrlDialog;
import de.nortemex.jungapp.dialogs.SelectIpAddressDialog;
import de.nortemex.jungapp.dialogs.WrongCredentialsDialog;
import de.nortemex.jungapp.model.Device;

import java.util.ArrayList;

public class DialogUtils {

    /**
     * The tag is the fully qualified class name.
     */
    public void showNoUrlDialog(FragmentManager fragmentManager, NoUrlDialog.Callback callback) {
        NoUrlDialog dialog = new NoUrlDialog();
        dialog.setCallback(callback);
        dialog.show(fragmentManager, NoUrlDialog.class.getName());
    }

    public void showWrongCredentialsDialog(FragmentManager fragmentManager, WrongCredentialsDialog.Callback callback) {
        WrongCredentialsDialog dialog = new WrongCredentialsDialog();
        dialog.setCallback(callback);
        dialog.show(fragmentManager, WrongCredentialsDialog.class.getName());
    }

    /**
     * Unlike the others, it uses setListener, and its tag is the simple class name.
     */
    public void showNoInternetDialog(FragmentManager supportFragmentManager, NoInternetDialog.OnNoInternetDecisionListener listener) {
        NoInternetDialog noInternetDialog = new NoInternetDialog();
        noInternetDialog.setListener(listener);
        noInternetDialog.show(supportFragmentManager, NoInternetDialog.class.getSimpleName());
    }

    public void showDeviceNotAccessibleDialog(FragmentManager fragmentManager, DeviceNotAccessibleDialog.Callback callback) {
        // A null manager skips the dialog silently instead of throwing.
        if (fragmentManager != null) {
            DeviceNotAccessibleDialog dialog = new DeviceNotAccessibleDialog();
            dialog.setCallback(callback);
            dialog.show(fragmentManager, DeviceNotAccessibleDialog.class.getSimpleName());
        }
    }

    public void showLoadingErrorDialog(FragmentManager fragmentManager, LoadingErrorDialog.Callback callback) {
        LoadingErrorDialog dialog = new LoadingErrorDialog();
        dialog.setCallback(callback);
        // Every dialog shown through here has the reload flag set to true.
        dialog.setReloadMyJung(true);
        dialog.show(fragmentManager, LoadingErrorDialog.class.getSimpleName());
    }

    public void showDeviceSelectionDialog(ArrayList<Device> devices, FragmentManager fm, DevicesDialog.OnDeviceSelectedListener listener) {
        DevicesDialog devicesDialog = new DevicesDialog();
        // The list is handed to the dialog as given; no copy is made here.
        devicesDialog.setDevices(devices);
        devicesDialog.setOnDeviceSelectedListener(listener);
        devicesDialog.show(fm, DevicesDialog.class.getSimpleName());
    }

    public void showIpAddressSelectionDialog(ArrayList<String> ipAddresses, FragmentManager fm, SelectIpAddressDialog.OnIpAddressSelectedListener listener) {
        // Built through the Kotlin companion factory, which takes the addresses and listener in
        // one call instead of through setters.
        SelectIpAddressDialog selectIpAddressDialog = SelectIpAddressDialog.Companion.newInstance(ipAddresses, listener);
        selectIpAddressDialog.show(fm, SelectIpAddressDialog.class.getSimpleName());
    }

    public void showNoRemoteDevicesDialog(FragmentManager fragmentManager, NoRemoteDevicesDialog.Callback callback) {
        NoRemoteDevicesDialog dialog = new NoRemoteDevicesDialog();
        dialog.setCallback(callback);
        dialog.show(fragmentManager, NoRemoteDevicesDialog.class.getName());
    }

    /**
     * Has no callback, so the caller gets no result from it.
     */
    public void showDirectSVHomeErrorDialog(FragmentManager fm) {
        DirectSVHomeErrorDialog dialog = new DirectSVHomeErrorDialog();
        dialog.show(fm, DirectSVHomeErrorDialog.class.getName());
    }
}
