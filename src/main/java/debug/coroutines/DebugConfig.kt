package debug.coroutines

/**
 * Type whose companion object serves as its key.
 */
interface DebugConfig {

    /**
     * The companion is the key, so the type name itself can be passed wherever a key is expected.
     */
    companion object Companion : sa.b_2<DebugConfig>
}
