/*
 * Holds a fixed list of items and a type number and serves the list in three ways: as a cue
 * timeline with one event at time 0, as a flow that emits each item in order, and as a reader that
 * turns caption service descriptors from a byte buffer into track formats. Types 3 and 4 make the
 * cues visible at every time; every other type shows them only from time 0 on and checks that
 * event index 0 is the only one asked for.
 */
package app.subtitle

import app.coroutine.ValueCollector
import app.coroutine.ValueFlow
import app.crashreport.MultiStateHolder
import app.dispatch.ByteParser
import app.dispatch.Checks
import app.encoding.TextCharsets
import app.extractor.CaptionDescriptorReader
import app.playback.Preconditions
import app.text.CueTimeline
import java.util.Collections
import receiver.FormatBuilder
import receiver.TrackFormat

class CaptionCues : CaptionDescriptorReader, ValueFlow, CueTimeline {
    val type: Int
    val cues: List<Any>

    /**
     * With no type given the type is 1, so the cues appear only from time 0.
     */
    constructor(cueList: List<Any>) {
        type = 1
        cues = cueList
    }

    /**
     * Only this constructor wraps the list in an unmodifiable view; the others keep the list as
     * passed.
     */
    constructor(cueList: ArrayList<Any>, cueType: Int) {
        type = cueType
        cues = Collections.unmodifiableList(cueList)
    }

    constructor(cueList: List<Any>, cueType: Int) {
        type = cueType
        cues = cueList
    }

    /**
     * Each descriptor is a tag byte, a length byte and a body; the formats from the last tag-134
     * descriptor are returned, or this object's cues cast to a mutable list if none occurs.
     */
    fun parseCea(holder: MultiStateHolder): MutableList<Any?> {
        val parser = ByteParser(holder.second as ByteArray)
        var formats: MutableList<Any?> = this.cues as MutableList<Any?>
        while (parser.bytesLeft() > 0) {
            val descriptorTag = parser.readUnsignedByte()
            val descriptorLength = parser.readUnsignedByte()
            // The end of the body is saved so the position can jump there afterwards, skipping
            // unknown tags and any body bytes not read.
            val newPos = parser.position + descriptorLength
            // Caption service descriptor: one format per listed CEA-608/708 service
            if (descriptorTag == 134) {
                val serviceFormats: MutableList<Any?> = ArrayList()
                val serviceHeader = parser.readUnsignedByte()
                formats = serviceFormats
                // The low 5 bits of the header give the service count, so a header of 0x22 means 2
                // services of 6 bytes each.
                val serviceCount = serviceHeader and 31
                for (index in 0..serviceCount - 1) {
                    val language = parser.readString(3, TextCharsets.DEFAULT)
                    val serviceFlags = parser.readUnsignedByte()
                    // The high flag bit marks a CEA-708 service whose number is the low 6 bits;
                    // flags 0x85 give service 5, while CEA-608 services always use channel 1.
                    val isDigital = if ((serviceFlags and 128) != 0) 1 else 0
                    val channel: Int
                    val mimeType: String
                    if (isDigital != 0) {
                        mimeType = "application/cea-708"
                        channel = serviceFlags and 63
                    } else {
                        mimeType = "application/cea-608"
                        channel = 1
                    }
                    val displayFlags = parser.readUnsignedByte().toByte()
                    parser.skipBytes(1)
                    // Only 708 services carry initialization data: one byte, 1 when bit 0x40 of
                    // the display flags is set and 0 otherwise.
                    val initializationData = if (isDigital != 0) Collections.singletonList(
                        if ((displayFlags.toInt() and 64) != 0) {
                            byteArrayOf(1)
                        } else {
                            byteArrayOf(0)
                        }
                    ) else null
                    val builder = FormatBuilder()
                    builder.mimeType = mimeType
                    builder.language = language
                    builder.accessibilityChannel = channel
                    builder.initializationData = initializationData
                    serviceFormats.add(TrackFormat(builder))
                }
            }
            parser.setPosition(newPos)
        }
        return formats
    }

    /**
     * Index 0 is checked for every type except 3 and 4, and the single event time is always 0.
     */
    override fun getEventTime(index: Int): Long {
        if (type == 0) {
            Preconditions.checkArgument(index == 0)
        } else if (type != 3) {
            if (type != 4) {
                Checks.checkArgument(index == 0)
            }
        }

        return 0L
    }
    override fun getEventTimeCount(): Int {
        return 1
    }
    /**
     * Types 3 and 4 return the cues at any time; the rest return an empty list before time 0.
     */
    override fun getCues(timeUs: Long): List<Any> {
        when (this.type) {
            3, 4 -> return this.cues
            else -> {
                if (timeUs >= 0) return this.cues else return emptyList()
            }
        }
    }
    /**
     * For the other types a negative time points to event 0; otherwise -1 means no later event.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        if (type != 3) {
            if (type != 4) {
                return if (timeUs < 0) 0 else -1
            }
        }
        return -1
    }
    /**
     * Items are emitted in list order, suspending at each emit until the collector takes it.
     */
    override suspend fun collect(collector: ValueCollector) {
        val iterator = this.cues.iterator()
        while (iterator.hasNext()) {
            collector.emit(iterator.next())
        }
    }
}
