/*
 * Maps component ids to transformers and view updaters for one attached helper. update transforms
 * a value and drops it unless the transformer matches the result. Otherwise it posts the value
 * through that id's updater.
 */
package app.component

class ComponentRegistry {
    private val items by lazy {
        mutableMapOf<String, Transformer>()
    }

    private val bindings by lazy {
        mutableMapOf<String, ViewUpdater>()
    }

    // 未注册时返回一个新的 ViewUpdater，但不放入 bindings
    private fun bindingFor(componentId: String): ViewUpdater {
        return bindings[componentId] ?: ViewUpdater(
            helper.provider,
            helper,
            adapter = this
        ).apply {
            lifecycleOwner = helper.owner
        }
    }

    fun list(): List<Transformer> {
        return items.values.toList()
    }

    fun update(id: String, data: Any?) {
        // Values for ids that were never registered are dropped silently, and nothing is queued
        // for later.
        val watcher = items[id] ?: return

        val out = watcher.transform(data)

        if (!watcher.matches(out)) return   // 丢弃策略

        val binding = bindingFor(id)
        binding.post(id, out, watcher) // 手动触发
    }

    fun register(id: String, item: Transformer) {
        items[id] = item


        // Registering an existing id replaces both its transformer and its updater. The new
        // updater captures helper.owner at this moment, so a later owner change is not seen by it.
        bindings[id] =
            ViewUpdater(helper.provider, helper, adapter = this).apply {
                lifecycleOwner = helper.owner
            }

    }


    private lateinit var helper: ComponentHelper

    fun attach(helper: ComponentHelper) {
        this.helper = helper   // 给 binding 用
    }
}
