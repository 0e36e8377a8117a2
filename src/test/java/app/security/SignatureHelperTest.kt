/*
 * Checks SignatureHelper.getSignatureHash against signatures placed on Robolectric's package
 * manager. Each certificate becomes a Base64 SHA-1 digest, and the digests are joined with colons.
 * A package that isn't installed gives an empty string.
 */
package app.security

import android.content.ContextWrapper
import android.content.pm.Signature
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.MessageDigest
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class SignatureHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The trailing newline is part of each expected hash, so in the joined string each colon
     * follows a newline.
     */
    private fun sha1Base64(bytes: ByteArray) =
        Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes)) + "\n"

    @Test
    fun eachCertificateHashIsJoinedWithAColon() {
        val first = byteArrayOf(1, 2, 3)
        val second = byteArrayOf(4, 5, 6, 7)
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .signatures = arrayOf(Signature(first), Signature(second))

        assertEquals(sha1Base64(first) + ":" + sha1Base64(second), SignatureHelper.getSignatureHash(context))
    }

    @Test
    fun unknownPackageGivesAnEmptyHash() {
        // Only the package name changes, so the lookup misses while every other call still reaches
        // the real application.
        val elsewhere = object : ContextWrapper(context) {
            override fun getPackageName() = "com.example.not.installed"
        }
        assertEquals("", SignatureHelper.getSignatureHash(elsewhere))
    }
}
