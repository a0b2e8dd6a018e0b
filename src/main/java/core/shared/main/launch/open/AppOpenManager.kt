package core.shared.main.launch.open

/** Whether the app-open handling runs for this start; a splash ad that shows turns it off. */
object AppOpenManager {
    var appOpenDisabled = false
        private set

    fun disableAppOpen(disabled: Boolean) {
        appOpenDisabled = disabled
    }
}
