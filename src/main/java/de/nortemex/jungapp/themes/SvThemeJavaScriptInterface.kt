/*
 * Lets page script send a JSON theme message, which is parsed into a ColorTheme and passed to
 * MainActivity.updateBottomBar.
 */
package de.nortemex.jungapp.themes

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import de.nortemex.jungapp.ui.MainActivity

class SvThemeJavaScriptInterface(private val mainActivity: MainActivity) {
    @JavascriptInterface
    fun showMessageInNative(message: String) {
        // Gson maps the JSON keys onto ColorTheme's field names.
        val colorTheme = Gson().fromJson(message, ColorTheme::class.java)
        mainActivity.updateBottomBar(colorTheme)
    }
}
