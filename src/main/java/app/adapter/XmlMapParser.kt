/*
 * Defers a call to one of two Fl.a overloads until the instance is invoked.
 */
package app.adapter

import com.inmobi.media.Fl

import kotlin.jvm.internal.d0

import org.xmlpull.v1.XmlPullParser

class XmlMapParser : () -> Any? {
    val kind: Int
    val parser: XmlPullParser
    val reader: Fl
    val left: d0
    val right: d0

    /**
     * The two constructors take the same values in different orders; the order used sets kind, and
     * invoke repeats that order so the matching overload runs.
     */
    constructor(parser: XmlPullParser, left: d0, reader: Fl, right: d0) {
        kind = 0
        this.parser = parser
        this.left = left
        this.reader = reader
        this.right = right
    }

    constructor(parser: XmlPullParser, reader: Fl, left: d0, right: d0) {
        kind = 1
        this.parser = parser
        this.reader = reader
        this.left = left
        this.right = right
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> Fl.a(parser, left, reader, right)
            else -> Fl.a(parser, reader, left, right)
        }
    }
}
