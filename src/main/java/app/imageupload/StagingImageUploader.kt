/*
 * Builds Graph POST requests that upload one image to me/staging_resources under the "file"
 * parameter. The Uri entry point sends file Uris to the File path, which opens a read-only
 * descriptor, and wraps content Uris directly. Both paths label the attachment image/png. Requests
 * are only built here, not executed.
 */
package app.imageupload

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

public object StagingImageUploader {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    public fun createRequestFromUri(
        accessToken: AccessToken?,
        imageUri: Uri,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        val imagePath = imageUri.path
        // A file Uri with a null path skips this branch, and because it is not a content Uri it
        // ends in the exception below.
        if (Utility.isFileUri(imageUri) && imagePath != null) {
            return createRequestFromFile(accessToken, File(imagePath), callback)
        }
        if (Utility.isContentUri(imageUri)) {
            // Unlike the File path, no descriptor is opened here, because the Uri itself is
            // wrapped.
            val file = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
            val parameters = Bundle(1)
            parameters.putParcelable("file", file)
            return GraphRequest(
                accessToken,
                "me/staging_resources",
                parameters,
                HttpMethod.POST,
                callback
            )
        } else {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    public fun createRequestFromFile(
        accessToken: AccessToken?,
        file: File,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        // This throws FileNotFoundException when the file cannot be opened, before any request
        // exists.
        val imageDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val imageAttachment = GraphRequest.ParcelableResourceWithMimeType(imageDescriptor, "image/png")
        val parameters = Bundle(1)
        parameters.putParcelable("file", imageAttachment)
        return GraphRequest(
            accessToken,
            "me/staging_resources",
            parameters,
            HttpMethod.POST,
            callback
        )
    }
}
