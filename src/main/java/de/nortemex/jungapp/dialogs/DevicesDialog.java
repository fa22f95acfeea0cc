package de.nortemex.jungapp.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import de.nortemex.jungapp.R;
import de.nortemex.jungapp.model.Device;

import java.util.ArrayList;

/**
 * This Dialog lets the user choose one of the given devices.
 */
public class DevicesDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances. It is set in onStart and cleared in onDismiss.
     */
    public static Boolean isShown = false;

    private ArrayList<Device> devices;
    private LinearLayout layout;
    private Device selectedDevice;
    private OnDeviceSelectedListener onDeviceSelectedListener;


    /**
     * setDevices must be called before the dialog is created, because the list is iterated without
     * a null check.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_devices, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NewDialogStyle);
        builder.setView(dialogView);

        builder.setTitle(R.string.dialog_choose_server_title);

        // The listener may receive null only if no row is selected, but togglePositiveButton keeps
        // this button disabled in that case.
        builder.setPositiveButton(R.string.connect,
                (dialog, which) -> onDeviceSelectedListener.onDeviceSelected(this.selectedDevice));
        builder.setNegativeButton(R.string.cancel, (dialog, which) ->
                onDeviceSelectedListener.onDeviceSelectionAborted());

        layout = dialogView.findViewById(R.id.dialog_devices_root);
        // Each row carries its Device as its tag. setDeviceRow, preselection and onClick all read
        // the device back from there.
        for (Device device : this.devices) {
            View rowDevice = createDeviceEntry(device);
            rowDevice.setOnClickListener(this);
            layout.addView(rowDevice);
        }

        // Order matters: all radio buttons are cleared first, so the preselection leaves at most
        // one checked.
        unselectAllDevices();
        preselectFirstOnlineDevice();

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }


    /**
     * Creates a server row (radio button with depending information (name, status))
     *
     * @param device The device to be represented.
     * @return The inflated view.
     */
    private View createDeviceEntry(Device device) {
        View rowDevice = LayoutInflater.from(getContext()).inflate(R.layout.row_device, null, false);
        // The tag must be set before setDeviceRow, which reads the device from it.
        rowDevice.setTag(device);
        rowDevice = this.setDeviceRow(rowDevice);

        if (!device.isConnected()) {
            setOfflineDeviceRowAttributes(rowDevice);
        }

        return rowDevice;
    }


    /**
     * Sets a custom name to a row and a custom status.
     *
     * @param deviceRow The device row with information on it (name, status).
     * @return The finished view.
     */
    private View setDeviceRow(View deviceRow) {
        Device device = (Device) deviceRow.getTag();

        TextView nameView = deviceRow.findViewById(R.id.row_device_name);
        TextView statusView = deviceRow.findViewById(R.id.row_device_status);

        nameView.setText(device.getDisplayName());
        statusView.setText(device.isConnected() ? R.string.label_online : R.string.label_offline);

        return deviceRow;
    }


    /**
     * Sets the gray color for not-connected row, because it is not clickable anymore.
     *
     * @param deviceRow The whole row to be grey.
     */
    private void setOfflineDeviceRowAttributes(View deviceRow) {
        Integer grey = getResources().getColor(R.color.greyLight);

        TextView nameView = deviceRow.findViewById(R.id.row_device_name);
        TextView statusView = deviceRow.findViewById(R.id.row_device_status);
        RadioButton radioButton = deviceRow.findViewById(R.id.row_device_radiobutton);

        nameView.setTextColor(grey);
        statusView.setTextColor(grey);
        radioButton.setEnabled(false);

        // The row is disabled as well as its radio button. onClick also checks isConnected, so an
        // offline row never becomes the selection.
        deviceRow.setEnabled(false);
    }


    /**
     * Called to make sure, that no radio button is checked by default.
     */
    private void unselectAllDevices() {
        for (int i = 0; i < layout.getChildCount(); ++i) {
            View rowDevice = layout.getChildAt(i);
            RadioButton radioButton = rowDevice.findViewById(R.id.row_device_radiobutton);
            radioButton.setChecked(false);
        }
    }


    /**
     * After un-selecting all other devices, selects the first online device.
     */
    private void preselectFirstOnlineDevice() {
        for (int i = 0; i < layout.getChildCount(); ++i) {
            View rowDevice = layout.getChildAt(i);
            RadioButton radioButton = rowDevice.findViewById(R.id.row_device_radiobutton);

            Device device = (Device) rowDevice.getTag();
            // Only the first connected device, in list order, is preselected. If none is
            // connected, selectedDevice stays null and Connect stays disabled.
            if (device.isConnected()) {
                radioButton.setChecked(true);
                this.selectedDevice = device;
                break;
            }
        }
    }


    /**
     * After a device-row was clicked, makes sure that all devices are unchecked and the actual
     * device, which the user clicked, gets to be the only one checked.
     *
     * @param v The row which was clicked.
     */
    @Override
    public void onClick(View v) {
        Device device = (Device) v.getTag();
        RadioButton radioButton = v.findViewById(R.id.row_device_radiobutton);

        // A click on an offline row changes nothing, and the previous selection stays checked.
        if (device.isConnected()) {
            unselectAllDevices();
            radioButton.setChecked(true);
            this.selectedDevice = device;
            togglePositiveButton();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The AlertDialog's buttons exist only once it is shown, so the enabled state is first set
        // here rather than in onCreateDialog.
        togglePositiveButton();

        isShown = true;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        isShown = false;
    }


    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
    }


    public void setOnDeviceSelectedListener(OnDeviceSelectedListener listener) {
        this.onDeviceSelectedListener = listener;
    }


    /**
     * Defines, if the positive button should be enabled, depending on if a device is selected.
     */
    private void togglePositiveButton() {
        // Needs a shown dialog, so call it only from onStart or later.
        AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        positiveButton.setEnabled(this.selectedDevice != null);
    }


    public interface OnDeviceSelectedListener {
        void onDeviceSelected(Device device);

        void onDeviceSelectionAborted();
    }
}
