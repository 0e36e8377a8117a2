package debug.coroutines

import app.keyed.Key

/**
 * Type whose companion object serves as its key.
 */
interface DebugConfig {

    /**
     * The companion is the key, so the type name itself can be passed wherever a key is expected.
     */
    companion object Companion : Key<DebugConfig>
}
