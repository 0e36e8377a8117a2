/*
 * Checks that DebugConfig's companion object is itself the Key<DebugConfig>, and that it can be
 * passed directly to KeyedHolder's constructor.
 */
package app.keyed

import debug.coroutines.DebugConfig
import org.junit.Assert.assertSame
import org.junit.Test

class KeyedHolderTest {

    @Test
    fun aTypeNameServesAsTheKeyOfAHolder() {
        val key: Key<DebugConfig> = DebugConfig
        val holder = object : KeyedHolder(DebugConfig) {}
        assertSame(DebugConfig.Companion, key)
        assertSame(KeyedHolder::class.java, holder.javaClass.superclass)
    }
}
