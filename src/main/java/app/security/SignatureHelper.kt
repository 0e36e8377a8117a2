/*
 * Builds a text fingerprint of the app's signing certificates. Each signature is hashed with SHA-1
 * and Base64-encoded, and the results are joined with colons. A lookup or algorithm failure
 * returns an empty string, the same as when there are no signatures.
 */
package app.security

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHelper {




    @JvmStatic
    fun getSignatureHash(ctx: Context): String {


        try {
            val packageName = ctx.packageName
            val flags = PackageManager.GET_SIGNATURES

            val packageInfo: PackageInfo = ctx.packageManager.getPackageInfo(packageName, flags)
            val signatures = packageInfo.signatures
            val signatureCount = signatures.size


            val cutStr = StringBuilder()
            val digest: MessageDigest = MessageDigest.getInstance("SHA1")

            for (i in 0 until signatureCount) {

                val signatureBytes: ByteArray = signatures[i].toByteArray()

                digest.update(signatureBytes)
                // digest() finishes the hash and resets the MessageDigest, so each signature is
                // hashed on its own, not chained to the earlier ones.
                cutStr.append(Base64.encodeToString(digest.digest(), Base64.DEFAULT))
                cutStr.append(":");
            }

            // drop the trailing separator
            if (cutStr.isNotEmpty()) {
                // For two signatures the builder holds "A:B:" and becomes "A:B". With zero
                // signatures it stays empty and this step is skipped.
                cutStr.setLength( cutStr.length - 1);
            }

            return cutStr.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }

    }
}
