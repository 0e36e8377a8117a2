/*
 * copyTo moves characters in fixed-size chunks until read returns -1 and returns the total.
 * readText collects that output in memory, and neither closes the reader.
 */
package app.io

import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import java.net.URL

fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

/**
 * use closes the stream even when reading throws.
 */
fun URL.readBytes(): ByteArray = openStream().use { it.readBytes() }

fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
