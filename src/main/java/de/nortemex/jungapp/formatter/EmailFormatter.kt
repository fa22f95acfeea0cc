/*
 * Checks whether the whole wrapped string matches Android's built-in email address pattern.
 */
package de.nortemex.jungapp.formatter

import android.util.Patterns

class EmailFormatter(private val emailString: String) {
    fun isEmailValid(): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(emailString).matches()
    }
}
