/*
 * putString keeps a null value as a real entry, so containsKey(key) returns true afterwards.
 */
package bundles

import android.os.Bundle

/** Puts value under key as a String; a null value is stored too, so the key is always present. */
fun putValue(bundle: Bundle, key: String, value: String?) {
    bundle.putString(key, value)
}
