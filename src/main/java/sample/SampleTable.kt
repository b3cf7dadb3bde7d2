/*
 * One class holds several unrelated kinds of data: the constructor sets type, which decides what
 * data is and what fixedSize and count mean. Types 4 and 5 read a sample-size table in which the
 * first int is a fixed size and the second a sample count. readNextSampleSize then returns the
 * fixed size or reads one int per sample. Type 7 wraps an LruStore and uses fixedSize and count as
 * hit and miss counters. The grid constructor keeps a byte matrix for getByte, setByte, setBoolean
 * and the type-1 toString, and no method checks type before casting data.
 */
package sample

import android.view.View

import atoms.LeafAtom

import cache.LruStore

import container.LeafBox
import container.SampleSizeSource

import datasource.DataSource
import datasource.DataSourceFactory
import datasource.NetworkDataSource
import datasource.SourceProperties

import extractor.SampleSizeReader

import io.bidmachine.media3.common.b_2

import media.ByteReader
import media.MediaLog
import media.MediaUtil

import playback.ByteParser
import playback.PlaybackLog
import playback.PlaybackUtil

import receiver.TrackFormat

import records.Record

class SampleTable : DataSourceFactory, SampleSizeSource, SampleSizeReader {

    /**
     * With type 3 no data is allocated and count keeps only its low three bits, with 0 mapped to
     * 8; for example 13 gives 5 and 16 gives 8. Any other type allocates count rows of fixedSize
     * bytes.
     */
    constructor(fixedSize: Int, count: Int, type: Int) {
        this.type = type
        when (type) {

            3 -> {
                data = null
                this.fixedSize = fixedSize
                val bits = count and 7
                this.count = if (bits == 0) 8 else bits
            }

            else -> {
                data = Array(count) { ByteArray(fixedSize) }
                this.fixedSize = fixedSize
                this.count = count
            }
        }
    }

    constructor(box: LeafBox, format: TrackFormat) {
        type = 4
        data = box.data
        (data as ByteReader).setPosition(12)
        var sampleSize = (data as ByteReader).readInt()
        if ("audio/raw" == format.sampleMimeType) {
            val frameSize: Int = MediaUtil.pcmFrameSize(format.pcmEncoding, format.channelCount)
            // For raw audio the size must be a non-zero multiple of the PCM frame size; for
            // example frame size 4 with a stored size of 6 is logged and replaced by 4.
            if (sampleSize == 0 || sampleSize % frameSize != 0) {
                MediaLog.logSampleSizeMismatch()
                sampleSize = frameSize
            }
        }
        // A stored size of 0 means each sample has its own size; -1 marks this so that
        // readNextSampleSize reads one int per sample.
        fixedSize = if (sampleSize == 0) -1 else sampleSize
        count = (data as ByteReader).readInt()
    }

    constructor(atom: LeafAtom, format: b_2) {
        type = 5
        data = atom.data
        (data as ByteParser).setPosition(12)
        var sampleSize = (data as ByteParser).readInt()
        if ("audio/raw" == format.n) {
            // Same check as the other constructor, with the expected size computed as bytes per
            // sample of format.F times format.D.
            val expectedSize = PlaybackUtil.bytesPerSample(format.F) * format.D
            if (sampleSize == 0 || sampleSize % expectedSize != 0) {
                PlaybackLog.warn("Audio sample size mismatch. stsd sample size: $expectedSize, stsz sample size: $sampleSize")
                sampleSize = expectedSize
            }
        }
        fixedSize = if (sampleSize == 0) -1 else sampleSize
        count = (data as ByteParser).readInt()
    }

    constructor(type: Int) {
        this.type = type
        when (type) {

            3 -> {
                // Type 3 built here starts with 256 empty slots and zero counters.
                data = arrayOfNulls<SampleTable>(256)
                count = 0
                fixedSize = 0
            }

            // fixedSize and count keep their default 0 and count hits and misses for lookupCached.
            7 -> data = LruStore(this)

            else -> {
                // Any other type holds fresh SourceProperties and 8000 for both values, all passed
                // on by createDataSource.
                data = SourceProperties(0)
                fixedSize = 8000
                count = 8000
            }
        }
    }

    constructor(view: View) {
        type = 0
        data = view
    }

    constructor(record: Record, count: Int) {
        type = 6
        data = record
        this.count = count
    }

    val type: Int
    val data: Any?

    var fixedSize: Int = 0
    var count: Int = 0

    override fun createDataSource(): DataSource {
        // Works only for instances whose data is SourceProperties, that is, the default branch of
        // the type-only constructor.
        return NetworkDataSource(fixedSize, count, data as SourceProperties)
    }

    fun getByte(x: Int, y: Int): Byte {
        // Data is indexed as row y, then column x, so the column comes first in the arguments.
        return (data as Array<ByteArray>)[y][x]
    }

    override fun getFixedSampleSize(): Int {
        return fixedSize
    }

    override fun getSampleCount(): Int {
        return count
    }

    /**
     * A non-null result counts as a hit in fixedSize, and null counts as a miss in count.
     */
    fun lookupCached(key: Long?): Any? {
        val value = (data as LruStore).get(key)
        if (value != null)
            fixedSize++
        else
            count++
        return value
    }

    override fun readNextSampleSize(): Int {
        return when (type) {
            // Type 4 reads through ByteReader and every other type through ByteParser. Each read
            // moves the reader forward, so the method must be called once per sample, in order.
            4 -> if (fixedSize != -1)
                    fixedSize
                else
                    (data as ByteReader).readInt()
            else -> if (fixedSize != -1)
                    fixedSize
                else
                    (data as ByteParser).readInt()
        }
    }

    /**
     * Stores 1 or 0, which the type-1 toString prints as " 1" or " 0".
     */
    fun setBoolean(x: Int, y: Int, value: Boolean) {
        (data as Array<ByteArray>)[y][x] = (if (value) 1 else 0).toByte()
    }

    fun setByte(x: Int, y: Int, value: Int) {
        (data as Array<ByteArray>)[y][x] = value.toByte()
    }

    override fun toString(): String {
        when (type) {

            1 -> {
                // The capacity allows two characters per cell plus 2; rows come from count and
                // columns from fixedSize, and any byte other than 0 or 1 prints as two spaces.
                val len = fixedSize * 2 * count + 2
                val sb = StringBuilder(len)
                for (i in 0 until count) {
                    val row = (data as Array<ByteArray>)[i]
                    for (j in 0 until fixedSize)
                        when (row[j].toInt()) {

                            0 -> sb.append(" 0")

                            1 -> sb.append(" 1")

                            else -> sb.append("  ")
                        }
                    sb.append('\n')
                }
                return sb.toString()
            }

            7 -> {
                val max = 3000
                val total = fixedSize + count
                // The hit rate is an integer percent, and 0 when there have been no lookups; for
                // example 3 hits and 1 miss give 75. maxSize always prints the constant 3000.
                val rate = if (total != 0) fixedSize * 100 / total else 0
                return String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", max, fixedSize, count, rate)
            }
        }
        // Types other than 1 and 7 fall back to the default Object string.
        return super.toString()
    }
}
