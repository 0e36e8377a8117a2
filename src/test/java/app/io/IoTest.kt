/*
 * Exercises the copy and read helpers for streams, readers and URLs. It also covers closeFinally,
 * which adds a failure in close to the exception already under way instead of replacing it.
 */
package app.io

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.StringReader

class IoTest {

    @Test
    fun copyAndReadHelpersMoveEveryByteAndChar() {
        val out = ByteArrayOutputStream()
        // A 2-byte buffer needs three reads (2 + 2 + 1) for the five bytes of "hello". copyTo
        // returns the total, 5.
        assertEquals(5L, ByteArrayInputStream("hello".toByteArray()).copyTo(out, bufferSize = 2))
        assertEquals("hello", out.toString())
        assertEquals("line one\nline two", StringReader("line one\nline two").readText())
        val file = File.createTempFile("iotest", ".txt").apply { writeText("abc") }
        assertArrayEquals("abc".toByteArray(), file.toURI().toURL().readBytes())
    }

    @Test
    fun closeFinallyAddsACloseFailureToTheCause() {
        val cause = IOException("read failed")
        val closeFailure = IOException("close failed")
        // This Closeable always throws from close. closeFinally must not let that escape and must
        // add it to cause.suppressed instead.
        Closeable { throw closeFailure }.closeFinally(cause)
        assertSame(closeFailure, cause.suppressed.single())
    }
}
