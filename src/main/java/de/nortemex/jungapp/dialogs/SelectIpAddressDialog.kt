/*
 * Shows a modal dialog that lists server IP addresses as radio-button rows and reports the chosen
 * one to a listener. newInstance packs the list and a serializable listener into the fragment
 * arguments, and onCreate reads both back. onCreateDialog inflates one row per address, tags each
 * row with its address and registers the fragment as the row click listener. A click clears every
 * radio button, checks the tapped one and stores its address. The Connect button passes that
 * address on only if a row was picked.
 */
package de.nortemex.jungapp.dialogs

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import de.nortemex.jungapp.R
import java.io.Serializable

class SelectIpAddressDialog : DialogFragment(), View.OnClickListener {


    private var ipAddresses = arrayListOf<String>()

    private lateinit var onIpAddressSelectedListener: OnIpAddressSelectedListener
    private var selectedIpAddress = ""
    private lateinit var layout: LinearLayout

    interface OnIpAddressSelectedListener : Serializable {
        fun onIpAddressSelected(ipAddress: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was not built through newInstance, so the dialog never opens
        // without its list and listener.
        ipAddresses = arguments?.getStringArrayList(IPLISTKEY) ?: throw IllegalStateException("No arguments!!")
        onIpAddressSelectedListener = arguments?.getSerializable(IPLISTENER) as? OnIpAddressSelectedListener
                ?: throw IllegalStateException("No Listener")
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_ip_addresses, null)
        val builder = AlertDialog.Builder(requireContext(), R.style.NewDialogStyle)
                .setView(view)
                .setMessage(R.string.dialog_choose_server_title)
                .setPositiveButton(R.string.connect) { _, _ ->
                    if (selectedIpAddress.isNotEmpty()) {
                        // Pressing Connect with no row picked just closes the dialog without
                        // calling the listener.
                        onIpAddressSelectedListener.onIpAddressSelected(selectedIpAddress)
                    }
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }

        // The row clicks later walk this container's children to clear the selection.
        layout = view.findViewById(R.id.dialog_ip_addresses_root)

        for (ip in ipAddresses) {
            layout.addView(createViewEntry(ip))
        }

        // Touches outside the dialog do not cancel it.
        return builder.create().apply { setCanceledOnTouchOutside(false) }
    }

    companion object {
        private const val IPLISTKEY = "IpKey"
        private const val IPLISTENER = "IpListener"

        fun newInstance(ipAddresses: ArrayList<String>, onIpAddressSelectedListener: OnIpAddressSelectedListener): SelectIpAddressDialog {
            val fragment = SelectIpAddressDialog()
            val args = Bundle()
            args.putStringArrayList(IPLISTKEY, ipAddresses)
            args.putSerializable(IPLISTENER, onIpAddressSelectedListener)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onClick(view: View) {
        val radioButton = view.findViewById<RadioButton>(R.id.row_ip_radiobutton)
        // The row's tag holds its address, set in createViewEntry.
        selectedIpAddress = view.tag as String
        // Rows sit in a plain LinearLayout, so the other rows are cleared by hand before the
        // tapped one is checked. This keeps at most one row checked.
        unSelectAllListEntries()
        radioButton.isChecked = true
    }

    private fun createViewEntry(ip: String): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.row_ip, null, false)
        // The tag carries the address to setIpRow and onClick.
        view.tag = ip

        setIpRow(view).apply {
            setOnClickListener(this@SelectIpAddressDialog)
        }

        return view
    }

    private fun setIpRow(ipRow: View): View {
        val ip = ipRow.tag as String
        ipRow.findViewById<TextView>(R.id.row_ip_name).text = ip

        return ipRow
    }

    private fun unSelectAllListEntries() {
        // Expects every child of the root layout to be a row inflated from row_ip that contains
        // the radio button.
        for (i in 0 until layout.childCount) {
            layout.getChildAt(i).findViewById<RadioButton>(R.id.row_ip_radiobutton).isChecked = false
        }
    }
}
