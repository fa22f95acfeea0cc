/*
 * Declares a FragmentActivity subclass with one method that receives a Window and leaves it
 * unchanged.
 */
package de.nortemex.jungapp.ui

import android.support.v4.app.FragmentActivity
import android.view.Window

class HideStatusBar : FragmentActivity() {

    fun hideStatusBarForPanels(window: Window) {
    }
}
