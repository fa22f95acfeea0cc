/*
 * Holds a process-wide demo-mode flag that toggleDemoMode flips, plus fixed demo login credentials
 * returned by instance accessors.
 */
package de.nortemex.jungapp.demo

class DemoModeData {

    companion object {
        private var isDemoMode = false

        fun getIsDemoMode(): Boolean = isDemoMode

        fun toggleDemoMode() {
            isDemoMode = !isDemoMode
        }
    }

    private val email = "demo.account@company.example"
    private val password = "<DEMO_PASSWORD>"

    fun demoEmail() = email
    fun demoPassword() = password
}
