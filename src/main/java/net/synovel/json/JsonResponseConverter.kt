/*
 * Turns a nullable response body into a value of the Kotlin type given as kType. The body's byte
 * stream is passed, together with a KSerializer obtained for kType and a JSON instance held in the
 * companion, to c1_2.r, whose result is returned; a null body or stream yields null.
 */
package net.synovel.json

import okhttp3.ResponseBody
import com.moloco.sdk.internal.publisher.f0_2
import app.dispatch.b_2
import io.bidmachine.c1_2
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import ro.c_2

class JsonResponseConverter(private val kType: KType) : Converter<ResponseBody?, Any?> {
    override fun convert(responseBody: ResponseBody?): Any? {
        // A null body returns null before anything is read.
        val body = responseBody ?: return null
        // The stream is decoded before the body is closed.
        return body.use {
            // This return exits convert from inside use, so the body is still closed.
            val inputStream = it.byteStream() ?: return null
            // The cast to KSerializer<Any?> is unchecked.
            val serializer = f0_2.K(c_2.d.b, kType) as KSerializer<Any?>
            c1_2.r(json, serializer, inputStream)
        }
    }

    companion object {
        /**
         * Built once and shared by every converter instance.
         */
        private val json = b_2.b {
            c = true
            a = true
            b = false
            j = true
        }
    }
}
