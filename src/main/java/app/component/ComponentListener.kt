/*
 * Declares an update callback that receives a helper, its registry, a view updater, the current
 * data, a component id and a transformer chain.
 */
package app.component

interface ComponentListener {
    fun onUpdate(
        helper: ComponentHelper,
        watcher: ComponentRegistry,
        binding: ViewUpdater,
        currentData: Any?,
        componentId: String,
        chain: List<Transformer>
    )
}
