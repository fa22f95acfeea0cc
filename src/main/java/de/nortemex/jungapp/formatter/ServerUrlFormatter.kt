package de.nortemex.jungapp.formatter

class ServerUrlFormatter(private val serverUrlString: String) {
    /**
     * Accepts an IPv4 address, a host name or a .local name, each with an optional http:// or
     * https://, port and path. Surrounding spaces are ignored, spaces inside make it fail.
     */
    fun isServerUrlValid(): Boolean {
        return SERVER_URL.matches(serverUrlString.trim())
    }

    companion object {
        private val SERVER_URL = Regex(
                "(https?://)?[a-z0-9]([a-z0-9-]*[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]*[a-z0-9])?)*(:\\d{1,5})?(/\\S*)?",
                RegexOption.IGNORE_CASE)
    }
}
