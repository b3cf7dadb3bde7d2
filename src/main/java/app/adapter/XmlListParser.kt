/*
 * Defers a call to one of two Fl.a parsing overloads until invoked: the constructor used fixes
 * kind, and invoke hands the stored parser, reader and collections back in their original argument
 * order.
 */
package app.adapter

import com.inmobi.media.Fl

import java.io.Serializable
import java.util.ArrayList

import kotlin.jvm.internal.d0
import kotlin.jvm.internal.Ref

import org.xmlpull.v1.XmlPullParser

class XmlListParser : () -> Any? {
    val kind: Int
    val parser: XmlPullParser
    val reader: Fl
    val items: ArrayList<*>
    val extras: Serializable
    val state: Serializable

    /**
     * Kind 0 stores a Ref.ObjectRef as state and an ArrayList as extras; invoke casts them back to those
     * types.
     */
    constructor(parser: XmlPullParser, reader: Fl, items: ArrayList<*>, state: Ref.ObjectRef<Any?>, extras: ArrayList<*>) {
        kind = 0
        this.parser = parser
        this.reader = reader
        this.items = items
        this.state = state
        this.extras = extras
    }

    /**
     * Kind 1 keeps its two d0 values in the Serializable extras and state fields, and invoke casts
     * them back to d0.
     */
    constructor(parser: XmlPullParser, reader: Fl, extras: d0, state: d0, items: ArrayList<*>) {
        kind = 1
        this.parser = parser
        this.reader = reader
        this.extras = extras
        this.state = state
        this.items = items
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> Fl.a(parser, reader, items, state as Ref.ObjectRef<Any?>, extras as ArrayList<*>)
            else -> Fl.a(parser, reader, extras as d0, state as d0, items)
        }
    }
}
