/*
 * Creates a Thread that runs block, applies only the options supplied, and starts it unless start
 * is false.
 */
package app.thread

fun newThread(start: Boolean = true, daemon: Boolean = false, loader: ClassLoader? = null, name: String? = null, priority: Int = -1, block: () -> Unit): Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    if (daemon) {
        thread.isDaemon = true
    }
    // Zero and the default -1 keep the inherited priority; above MAX_PRIORITY the setter throws.
    if (priority > 0) {
        thread.priority = priority
    }
    if (name != null) {
        thread.name = name
    }
    if (loader != null) {
        thread.contextClassLoader = loader
    }
    if (start) {
        thread.start()
    }
    return thread
}
