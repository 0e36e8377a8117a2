/*
 * Tests that StagingImageUploader turns a local file URI into a Graph API POST to
 * me/staging_resources that carries the image as the "file" parameter. It also checks that an
 * https URI is refused with FacebookException.
 */
package app.imageupload

import android.net.Uri
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StagingImageUploaderTest {

    @Test
    fun aFileUriBecomesAPostOfTheImageToStagingResources() {
        val image = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        val request = StagingImageUploader.createRequestFromUri(null, Uri.fromFile(image), null)

        assertEquals("me/staging_resources", request.graphPath)
        assertEquals(HttpMethod.POST, request.httpMethod)
        val file = request.parameters.getParcelable<GraphRequest.ParcelableResourceWithMimeType<*>>("file")!!
        // The three bytes written are not a PNG image, so image/png here follows from the file's
        // .png name.
        assertEquals("image/png", file.mimeType)
    }

    @Test(expected = FacebookException::class)
    fun anHttpUriIsRejected() {
        StagingImageUploader.createRequestFromUri(null, Uri.parse("https://example.com/a.png"), null)
    }
}
