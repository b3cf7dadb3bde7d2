/*
 * Stores two untyped slots, first and second, whose meaning depends on the constructor used; each
 * method casts them to the types its own task needs. With the matching pair, the object can parse
 * an MPEG-TS program association section, build a codec adapter, append Reed-Solomon parity over a
 * Galois field, read values and strings from a heap graph, stream hprof records to a visitor, look
 * up a track output, hold a cross-process file lock, clear a pending task, filter a loaded
 * manifest, open a file that keeps a backup, or load and save report records. Calling a method on
 * an object built for a different pair fails with a ClassCastException. The database methods share
 * a helper that is created on first use and kept in second.
 */
package app.crashreport

import android.content.Context
import android.media.MediaCodec
import android.net.Uri
import android.os.HandlerThread
import android.text.TextUtils

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.tencent.bugly.common.utils.ProcessUtil
import com.tencent.bugly.proguard.ah_2
import com.tencent.bugly.proguard.c3
import com.tencent.bugly.proguard.ua_2
import com.tencent.bugly.proguard.va_2
import com.tencent.bugly.proguard.vh_2
import com.tencent.bugly.proguard.x0

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.nio.charset.Charset
import java.util.AbstractSet

import app.bits.BitReader
import app.callbacks.DbCallback
import app.codec.CodecConfig
import app.codec.CodecFactory
import app.datasource.SourceInputStream
import app.db.DbRecord
import app.dispatch.IoStreams
import app.dump.HeapDumpFile
import app.extractor.ExtractorOutput
import app.galois.GaloisField
import app.galois.GaloisPolynomial
import app.graph.HprofHeapGraph
import app.heap.ByteArrayRecord
import app.heap.CharArrayRecord
import app.heap.HeapField
import app.heap.HeapInstance
import app.heap.HeapObject
import app.heap.HprofHeader
import app.heap.HprofReader
import app.heap.IntHolder
import app.heap.LongHolder
import app.heap.ObjectRecord
import app.heap.RecordListener
import app.heap.RecordTag
import app.heap.ReferenceHolder
import app.heapvalue.ValueHolder
import app.loader.UriLoader
import app.log.LogPrinter
import app.manifest.StreamManifest
import app.media.CodecAdapter
import app.media.MediaLog
import app.media.PmtReader
import app.output.DiscardingTrackOutput
import app.output.TrackOutput
import app.pending.TaskRegistry
import app.source.SampleQueue
import app.storage.ReportConfig
import app.streams.BufferedInput
import app.collector.SystemInfoSupplier
import app.text.Messages
import app.tracking.TrackIdGenerator
import app.tuples.ValuePair
import app.util.ByteReader
import app.util.Diagnostics
import app.util.SafeFileOutput
import app.util.TimeAdjuster

class MultiStateHolder : SectionReader, UriLoader, CodecFactory, OnCompleteListener<Void?>, va_2 {
    /**
     * Stores the first value of the pair. The object built for the call decides its type: HashMap,
     * GaloisField, pid map, BitReader, HeapDumpFile, HprofHeapGraph, FileChannel, TaskRegistry,
     * File, String and others.
     */
    @JvmField
    var first: Any? = null

    /**
     * Stores the second value of the pair. For the database methods it starts as null and
     * getDbHelper replaces it with the helper it creates.
     */
    @JvmField
    var second: Any? = null

    /**
     * Creates an empty HashMap in first and leaves second null. This leaves second open for
     * getDbHelper to fill in later.
     */
    constructor() {
        this.first = HashMap<Any, Any>()
        this.second = null
    }

    /**
     * Seeds the generator cache with the constant polynomial 1, so list index i always holds the
     * generator of degree i that encodeEcBytes builds on.
     */
    constructor(field: GaloisField) {
        this.first = field
        this.second = arrayListOf(GaloisPolynomial(field, intArrayOf(1)))
    }

    /**
     * The streams argument is not stored. first becomes the pid-to-pair map and second the
     * function that updateRefCounts calls.
     */
    constructor(streams: IoStreams, primitiveLongArrayMap: LinkedHashMap<Long, ValuePair>, refCountOf: com.tencent.bugly.common.replay.f) {
        this.first = primitiveLongArrayMap
        this.second = refCountOf
    }

    /**
     * General pairing constructor, used for the lock, task, file, heap and track modes;
     * acquireFidLock passes the channel and then the lock.
     */
    constructor(source: Any?, type: Any?) {
        this.first = source
        this.second = type
    }

    /**
     * Leaves both slots null.
     */
    constructor(marker: Int)

    /**
     * Parses one program association section: first is a scratch BitReader and second is the
     * TsExtractor whose pid-to-reader map gets a PMT reader for each program listed.
     */
    override fun consume(reader: ByteReader) {
        val type = this.second as TsExtractor
        val readers = type.readers
        val holder = this.first as BitReader
        // Goes on only when the first byte read is 0 and the next has its top bit set; otherwise
        // the whole section is ignored.
        if (reader.readUnsignedByte() == 0 && (reader.readUnsignedByte() and 128) != 0) {
            reader.skipBytes(6)
            // Each program entry takes 4 bytes, so the bytes left after the 6 skipped header
            // bytes, divided by 4, give the entry count.
            val bytesLeft: Int = reader.bytesLeft() / 4
            for (i in 0 until bytesLeft) {
                reader.readBytes(holder.data, 0, 4)
                holder.setPosition(0)
                // Entry layout is a 16-bit program number, 3 reserved bits, then a 13-bit pid;
                // bytes 00 01 E1 00 give program 1 and pid 256.
                val programNumber: Int = holder.readBits(16)
                holder.skipBits(3)
                // Program number 0 does not map to a PMT, so its 13-bit pid is skipped instead of
                // registered.
                if (programNumber == 0) {
                    holder.skipBits(13)
                } else {
                    val pid: Int = holder.readBits(13)
                    // A pid that already has a reader is left alone, so pmtCount only counts pids
                    // that are new.
                    if (readers[pid] == null) {
                        readers.put(pid, SectionPayloadReader(PmtReader(type, pid)))
                        type.pmtCount++
                    }
                }
            }
            // Drops the reader at pid 0, which is the one that fed this section, once the table
            // has been read.
            readers.remove(0)
        }
    }

    override fun init(timeAdjuster: TimeAdjuster, output: ExtractorOutput?, idGenerator: TrackIdGenerator) {
    }

    @Throws(IOException::class)
    override fun createAdapter(codecInfo: CodecConfig): CodecAdapter {
        // Builds a MediaCodec by exact name and wraps it with two HandlerThreads taken from the
        // b_2 suppliers in first and second.
        val codecName = codecInfo.codecInfo.name
        var codec: MediaCodec? = null
        var encoder: CodecAdapter? = null
        // Any failure in creation, wrapping or configuration releases what was built so far and
        // rethrows the original exception.
        try {
            Diagnostics.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            encoder = CodecAdapter(
                codec,
                (this.first as androidx.media3.exoplayer.mediacodec.b_2).get() as HandlerThread,
                (this.second as androidx.media3.exoplayer.mediacodec.b_2).get() as HandlerThread
            )
            Diagnostics.endSection()
            // Configures the adapter only after the Diagnostics section has ended, using the
            // format, surface and crypto from the config.
            CodecAdapter.configure(encoder, codecInfo.format, codecInfo.surface, codecInfo.crypto)
            return encoder
        } catch (e: Exception) {
            // If the adapter was never built, only the raw codec exists to release; once it is
            // built, the adapter is released instead.
            if (encoder == null) {
                codec?.release()
            } else {
                encoder.release()
            }
            throw e
        }
    }

    // Writes the Reed-Solomon error correction codewords for the data part of [data] into its last [ecBytes] entries.
    fun encodeEcBytes(ecBytes: Int, data: IntArray) {
        val field = this.first as GaloisField
        if (ecBytes == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }
        // The data part is everything before the last ecBytes slots: a 10-element array with
        // ecBytes 4 has 6 data values.
        val dataBytes = data.size - ecBytes
        if (dataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }
        val genPoly = this.second as ArrayList<GaloisPolynomial>
        // The cache in second only grows. Each missing degree from the current size up to ecBytes
        // is built once by multiplying the previous generator by a linear factor.
        if (ecBytes >= genPoly.size) {
            var lastGenerator = androidx.concurrent.futures.a_2.d(1, genPoly) as GaloisPolynomial
            // Starting from size 1 with ecBytes 2, index runs 1..2 and appends generators of
            // degree 1 and 2, so genPoly[2] exists afterwards.
            for (index in genPoly.size..ecBytes) {
                var nextCoefficients = IntArray(2)
                nextCoefficients[0] = 1
                // Coefficients are stored highest degree first: the factor is [1, expTable[index -
                // 1 + generatorBase]], a monic linear term.
                nextCoefficients[1] = field.expTable[index - 1 + field.generatorBase]
                if (nextCoefficients[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && nextCoefficients[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    if (firstNonZero == 2) {
                        nextCoefficients = intArrayOf(0)
                    } else {
                        val newNumCoeffs = 2 - firstNonZero
                        val newCoefficients = IntArray(newNumCoeffs)
                        System.arraycopy(nextCoefficients, firstNonZero, newCoefficients, 0, newNumCoeffs)
                        nextCoefficients = newCoefficients
                    }
                }
                val lastField = lastGenerator.field
                if (lastField != field) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val lastCoefficients = lastGenerator.coefficients
                // Plain convolution of the two coefficient arrays. Products come from
                // field.multiply and sums are XOR; a zero leading coefficient on either side gives
                // the field's zero polynomial.
                lastGenerator = if (lastCoefficients[0] == 0 || nextCoefficients[0] == 0) {
                    lastField.zero
                } else {
                    // A degree-d polynomial times a linear one has d+2 coefficients: 3
                    // coefficients times 2 gives 4 slots.
                    val product = IntArray(lastCoefficients.size + nextCoefficients.size - 1)
                    for (i in lastCoefficients.indices) {
                        val lastCoefficient = lastCoefficients[i]
                        for (j in nextCoefficients.indices) {
                            val productIndex = i + j
                            product[productIndex] = product[productIndex] xor lastField.multiply(lastCoefficient, nextCoefficients[j])
                        }
                    }
                    GaloisPolynomial(lastField, product)
                }
                genPoly.add(lastGenerator)
            }
        }
        // Picks the cached generator whose degree equals the number of parity values asked for.
        val generator = genPoly[ecBytes]
        var toEncode = IntArray(dataBytes)
        System.arraycopy(data, 0, toEncode, 0, dataBytes)
        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        // Drops leading zero data values so the polynomial's degree is real: [0, 0, 5, 7] becomes
        // [5, 7], and all zeros become [0].
        if (dataBytes > 1 && toEncode[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < dataBytes) {
                if (toEncode[firstNonZero] != 0) {
                    break
                }
                firstNonZero++
            }
            if (firstNonZero == dataBytes) {
                toEncode = intArrayOf(0)
            } else {
                val newNumCoeffs = dataBytes - firstNonZero
                val newCoefficients = IntArray(newNumCoeffs)
                System.arraycopy(toEncode, firstNonZero, newCoefficients, 0, newNumCoeffs)
                toEncode = newCoefficients
            }
        }
        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        // Appending ecBytes zero coefficients multiplies the data polynomial by x^ecBytes, which
        // makes room for the remainder at the low end.
        val largerCoefficients = IntArray(toEncode.size + ecBytes)
        for (k in toEncode.indices) {
            largerCoefficients[k] = field.multiply(toEncode[k], 1)
        }
        var remainder = GaloisPolynomial(field, largerCoefficients)
        val otherField = generator.field
        val generatorCoefficients = generator.coefficients
        val sameField = field == otherField
        val zero = field.zero
        if (!sameField) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        if (generatorCoefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }
        val generatorDegree = generator.degree()
        // With coefficients highest first, index size - 1 - degree is the leading coefficient.
        val leadingCoefficient = generatorCoefficients[generatorCoefficients.size - 1 - generatorDegree]
        if (leadingCoefficient == 0) {
            throw ArithmeticException()
        }
        // Multiplicative inverse of the leading coefficient through the log and exp tables.
        // Dividing by it scales each step so the term's top coefficient matches the remainder's.
        val inverseLeading = field.expTable[field.size - field.logTable[leadingCoefficient] - 1]
        var quotient = zero
        // Polynomial long division of the shifted data by the generator.
        while (true) {
            val remainderCoefficients = remainder.coefficients
            // Division stops once the remainder's degree is below the generator's or the remainder
            // is the zero polynomial.
            if (remainder.degree() < generator.degree() || remainderCoefficients[0] == 0) {
                break
            }
            var degreeDifference = remainder.degree() - generator.degree()
            val remainderDegree = remainder.degree()
            // Scale is the remainder's leading coefficient times the inverse of the generator's
            // leading coefficient.
            val scale = field.multiply(remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree], inverseLeading)
            val divisorField = generator.field
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val term = if (scale == 0) {
                divisorField.zero
            } else {
                // Multiplies the generator by scale and shifts it by degreeDifference. The
                // trailing zero slots in product hold the x^degreeDifference shift.
                val product = IntArray(generatorCoefficients.size + degreeDifference)
                for (k in generatorCoefficients.indices) {
                    product[k] = divisorField.multiply(generatorCoefficients[k], scale)
                }
                GaloisPolynomial(divisorField, product)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val monomial = if (scale == 0) {
                zero
            } else {
                degreeDifference++
                val monomialCoefficients = IntArray(degreeDifference)
                monomialCoefficients[0] = scale
                GaloisPolynomial(field, monomialCoefficients)
            }
            quotient = quotient.addOrSubtract(monomial)
            // Subtracting the scaled, shifted generator cancels the remainder's leading term,
            // which is the usual long-division step.
            remainder = remainder.addOrSubtract(term)
        }
        val remainderCoefficients = remainder.coefficients
        // A short remainder is left-padded with zeros so the parity fills exactly ecBytes slots:
        // ecBytes 4 and a 3-coefficient remainder write one 0 first.
        val zeroCount = ecBytes - remainderCoefficients.size
        for (j in 0 until zeroCount) {
            data[dataBytes + j] = 0
        }
        System.arraycopy(remainderCoefficients, 0, data, dataBytes + zeroCount, remainderCoefficients.size)
    }

    /**
     * Returns the int only when second holds an IntHolder; any other holder kind gives null and
     * not a conversion.
     */
    fun getIntValue(): Int? {
        val value = this.second as ValueHolder
        return if (value is IntHolder) value.value else null
    }

    fun getLongValue(): Long? {
        val value = this.second as ValueHolder
        return if (value is LongHolder) value.value else null
    }

    /**
     * A reference holder with id 0 gives null without a lookup, and an id that is not in the graph
     * in first also gives null.
     */
    fun getHeapInstance(): HeapObject? {
        val value = this.second as ValueHolder
        if (value is ReferenceHolder) {
            val objectId = value.value
            if (objectId != 0L) {
                return (this.first as HprofHeapGraph).findObjectByIdOrNull(objectId)
            }
        }
        return null
    }

    /**
     * Creates the ReportConfig helper lazily, only when second is still null and c3.c() returns
     * non-null, and caches it in second with its table opened. Later calls return the cached
     * helper.
     */
    fun getDbHelper(): ReportConfig? {
        val config = this.second as ReportConfig?
        val context = c3.c()
        if (config == null && context != null) {
            val helper = ReportConfig.factory.getInstance(c3.c())
            this.second = helper
            helper.table?.open()
        }
        return this.second as ReportConfig?
    }

    /**
     * Fills a fresh x0 with the current process name in b, the String held in first in a, and the
     * values from ah_2 in e and f.
     */
    fun createDbRecordInfo(): x0 {
        val context = c3.c()
        return x0().apply {
            b = ProcessUtil.getCurrentProcessName(context)
            a = first as String?
            e = ah_2.a(context)
            f = ah_2.f
        }
    }

    /**
     * first maps a pid to a pair of counts and second is a function giving a count for a pid. When
     * newPid is in the map, its pair becomes (first + function(newPid), second + 1): (3, 1) with a
     * function result of 2 becomes (5, 2).
     */
    fun updateRefCounts(newPid: Long, newReplaceUid: Long) {
        val pidToOpenPidRefCountStore = this.first as LinkedHashMap<Long, ValuePair>
        val pidsToRetain = this.second as com.tencent.bugly.common.replay.f
        val nullablePidReferenceInfo = pidToOpenPidRefCountStore[newPid]
        val newPidReplaceUidCount: Int

        if (nullablePidReferenceInfo != null) {
            val refCount = (nullablePidReferenceInfo.first as Number).toInt()
            val replaceUidCount = (nullablePidReferenceInfo.second as Number).toInt()
            newPidReplaceUidCount = (pidsToRetain.invoke(newPid) as Number).toInt()
            pidToOpenPidRefCountStore[newPid] = ValuePair(
                refCount + newPidReplaceUidCount,
                replaceUidCount + 1
            )
        } else {
            newPidReplaceUidCount = -1
        }

        if (newReplaceUid != 0L) {
            val uidsWithPidReferenceInfoToUpdate = arrayListOf(newPid)
            if (newReplaceUid != 0L) {
                if (pidToOpenPidRefCountStore.containsKey(newReplaceUid)) {
                    for (uid in uidsWithPidReferenceInfoToUpdate) {
                        val replacePid = uid
                        throw NullPointerException()
                    }
                    val count = if (newPidReplaceUidCount != -1) newPidReplaceUidCount else (pidsToRetain.invoke(newPid) as Number).toInt()
                    val replaceInfo = pidToOpenPidRefCountStore.getValue(newReplaceUid)
                    val oldRefCount = (replaceInfo.first as Number).toInt()
                    val oldReplaceUidCount = (replaceInfo.second as Number).toInt()
                    pidToOpenPidRefCountStore[newReplaceUid] = ValuePair(oldRefCount + count, oldReplaceUidCount + 1)
                    uidsWithPidReferenceInfoToUpdate.clear()
                } else {
                    uidsWithPidReferenceInfoToUpdate.add(newReplaceUid)
                }
                throw NullPointerException()
            }
            for (uid in uidsWithPidReferenceInfoToUpdate) {
                val replacePid = uid
                throw NullPointerException()
            }
        }
    }

    /**
     * Blank user or strategy ids, or a missing helper, are logged and give null and not an empty
     * list.
     */
    override fun loadFromDB(userId: String?, strategyId: String?): List<ua_2?>? {
        return if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(strategyId)) {
            LogPrinter.instance.error("RMonitor_link", "load from db fail for invalid params.")
            null
        } else {
            val dbHelper: ReportConfig? = getDbHelper()
            if (dbHelper == null) {
                LogPrinter.instance.error("RMonitor_link", "load from db fail for db helper is null.")
                null
            } else {
                // The caller's ids overwrite the e and f values that createDbRecordInfo put in, so
                // the query matches on these ids.
                val recInfo = createDbRecordInfo().also {
                    it.e = userId!!
                    it.f = strategyId!!
                }
                val queryCondition = DbRecord().also { it.baseInfo = recInfo }
                // The table's query result is cast straight to an ArrayList of ua_2.
                dbHelper.table.query(queryCondition, DbCallback(this, 25)) as ArrayList<ua_2?>
            }
        }
    }

    /**
     * Rebuilds a java.lang.String from a heap dump. first is the graph and second is a reference
     * value; a non-reference, a null id, or an object that is not a String instance gives null.
     */
    fun readHeapString(): String? {
        val value = this.second as ValueHolder
        if (value !is ReferenceHolder) {
            return null
        }
        val objectId = value.value
        return if (objectId == 0L) {
            null
        } else {
            val heapObject = (this.first as HprofHeapGraph).findObjectById(objectId)
            val heapInstance: HeapInstance? = if (heapObject is HeapInstance) heapObject else null
            if (heapInstance != null && heapInstance.instanceClassName() == "java.lang.String") {
                // A count field with value 0 gives an empty string without touching the backing
                // array. A missing count field means the whole array is used.
                val countRecord: HeapField? = heapInstance.readField("java.lang.String", "count")

                val count: Int? = if (countRecord != null) countRecord.value.getIntValue() else null
                if (count != null && count == 0) {
                    "" // No characters need to be read.
                } else {
                    // The value field and its array object must exist here; the !! fails if either
                    // is missing.
                    val valueRecord: HeapField = heapInstance.readField("java.lang.String", "value")!!
                    val charArrayInstance = valueRecord.value.getHeapInstance()!!
                    val valueArrayRecord: ObjectRecord = charArrayInstance.readRecord()
                    when (valueArrayRecord) {
                        is CharArrayRecord -> {

                            // With both count and offset present only chars [offset, offset+count)
                            // are used, capped at the array end: offset 2, count 5 in a 10-char
                            // array gives chars 2..6.
                            val offsetRecord: HeapField? = heapInstance.readField("java.lang.String", "offset")
                            val offset: Int? = if (offsetRecord != null) offsetRecord.value.getIntValue() else null
                            val chars = valueArrayRecord.array
                            val charArray = if (count != null && offset != null) {
                                // offset 8 and count 5 in a 10-char array would run past the end,
                                // so end is cut to 10 and 2 chars are used.
                                val end = if (count + offset > chars.size) chars.size else count + offset
                                chars.copyOfRange(offset, end)
                            } else {
                                chars
                            }
                            String(charArray)
                        }
                        is ByteArrayRecord -> {

                            // A byte array is decoded whole as UTF-8; count and offset are not
                            // applied in this branch.
                            val bytes = valueArrayRecord.array
                            String(bytes, Charset.forName("UTF-8"))

                        }
                        else -> {
                            // Any other array record type stops the read with the object id in the
                            // message.
                            throw UnsupportedOperationException(
                                "'value' field ${heapInstance.readField("java.lang.String", "value")!!.value} was expected to be either a char or byte array in string instance with id ${heapInstance.objectId}"
                            )
                        }
                    }
                }
            } else {
                null
            }
        }
    }


    // Walks the hprof records, handing the requested tags to the visitor and skipping the rest.
    @Throws(FileNotFoundException::class)
    fun parseHprof(hprofRecordTags: AbstractSet<RecordTag>, visitor: RecordListener): Long {
        val header = this.second as HprofHeader
        val hprofFile = (this.first as HeapDumpFile).file
        val input: BufferedInput = IoStreams.buffer(IoStreams.source(FileInputStream(hprofFile)))
        return input.use {
            val reader = HprofReader(header, input)
            // typeSizes gives the byte size for each hprof basic type code, and identifierByteSize
            // gives the width of object ids in this dump.
            val typeSizes = reader.typeSizes
            val identifierByteSize = reader.identifierByteSize
            reader.skip(header.recordsOffset)
            // Most root sub-records below are skipped in units of this size, the entry typeSizes
            // holds for code 2.
            val recordUidSize = typeSizes[2]
            while (!input.exhausted()) {
                val recordTag = reader.readUnsignedByte()
                // Skips the record timestamp.
                reader.skip(4)
                // The record length is an unsigned 32-bit field: a raw int of -2147483648 becomes
                // 2147483648 and not a negative skip.
                val length: Long = reader.readInt().toLong() and 0xFFFFFFFFL
                // Tags 1, 2, 4 and 5 go to the visitor with their length only when requested;
                // otherwise the reader skips exactly length bytes.
                if (recordTag == 1) {
                    if (hprofRecordTags.contains(RecordTag.STRING_IN_UTF8)) {
                        visitor.onRecord(RecordTag.STRING_IN_UTF8, length, reader)
                    } else {
                        reader.skipRecord(length)
                    }

                } else if (recordTag == 2) {
                    if (hprofRecordTags.contains(RecordTag.LOAD_CLASS)) {
                        visitor.onRecord(RecordTag.LOAD_CLASS, length, reader)
                    } else {
                        reader.skipRecord(length)
                    }

                } else if (recordTag == 4) {
                    if (hprofRecordTags.contains(RecordTag.STACK_FRAME)) {
                        visitor.onRecord(RecordTag.STACK_FRAME, length, reader)
                    } else {
                        reader.skipRecord(length)
                    }

                } else if (recordTag == 5) {
                    if (hprofRecordTags.contains(RecordTag.STACK_TRACE)) {
                        visitor.onRecord(RecordTag.STACK_TRACE, length, reader)
                    } else {
                        reader.skipRecord(length)
                    }

                } else {
                    // Tags 12 and 28 are heap dumps made of sub-records with no length of their
                    // own, so each one is sized from its tag and type layout.
                    if (recordTag == 12 || recordTag == 28) {
                        val heapDumpStartPosition = reader.position
                        var lastFoundPosition = 0L
                        var lastFoundTag = 0
                        while (true) {
                            val tagPosition = reader.position
                            // The loop ends once the bytes read since the heap dump started reach
                            // its declared length, so nothing can run into the next top-level
                            // record.
                            if (tagPosition - heapDumpStartPosition >= length) {
                                break
                            }
                            val subRecordTag = reader.readUnsignedByte()
                            if (subRecordTag == 255) {
                                val tag = RecordTag.ROOT_UNKNOWN
                                if (hprofRecordTags.contains(tag)) {
                                    // The visitor gets -1 instead of a length and must read the
                                    // whole sub-record itself; reading too little or too much
                                    // shifts every later tag.
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize)
                                }

                            } else if (subRecordTag == 1) {
                                val tag = RecordTag.ROOT_JNI_GLOBAL
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    // JNI global roots hold two ids, the object and the global
                                    // reference, so twice the id size is skipped.
                                    reader.skip(recordUidSize + recordUidSize)
                                }

                            } else if (subRecordTag == 2) {
                                val tag = RecordTag.ROOT_JNI_LOCAL
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    // These roots carry an id and two 4-byte ints, so 8 bytes
                                    // follow the id.
                                    reader.skip(recordUidSize + 8)
                                }

                            } else if (subRecordTag == 3) {
                                val tag = RecordTag.ROOT_JAVA_FRAME
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize + 8)
                                }

                            } else if (subRecordTag == 4) {
                                val tag = RecordTag.ROOT_NATIVE_STACK
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize + 4)
                                }

                            } else if (subRecordTag == 5) {
                                val tag = RecordTag.ROOT_STICKY_CLASS
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize)
                                }

                            } else if (subRecordTag == 6) {
                                val tag = RecordTag.ROOT_THREAD_BLOCK
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize + 4)
                                }

                            } else if (subRecordTag == 7) {
                                val tag = RecordTag.ROOT_MONITOR_USED
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize)
                                }


                            } else if (subRecordTag == 8){
                                val tag = RecordTag.ROOT_THREAD_OBJECT
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize + 8)
                                }
                            } else if (subRecordTag == 137) {
                                val tag = RecordTag.ROOT_INTERNED_STRING
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize)
                                }
                            } else if (subRecordTag == 138) {
                                val tag = RecordTag.ROOT_FINALIZING
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize)
                                }
                            } else if (subRecordTag == 139) {
                                val tag = RecordTag.ROOT_DEBUGGER
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize)
                                }
                            } else if (subRecordTag == 140) {
                                val tag = RecordTag.ROOT_REFERENCE_CLEANUP
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize)
                                }
                            } else if (subRecordTag == 141) {
                                val tag = RecordTag.ROOT_VM_INTERNAL
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize)
                                }
                            } else if (subRecordTag == 142) {
                                val tag = RecordTag.ROOT_JNI_MONITOR
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize + 8)
                                }
                            } else if (subRecordTag == 144) {
                                val tag = RecordTag.ROOT_UNREACHABLE
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(recordUidSize)
                                }

                            } else if (subRecordTag == 32) {
                                val tag = RecordTag.CLASS_DUMP
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skipClassDump()
                                }
                            } else if (subRecordTag == 33) {
                                val tag = RecordTag.INSTANCE_DUMP
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    // Instance dump: object id, stack serial and class id are
                                    // skipped, then the int read next gives the number of field
                                    // bytes to skip.
                                    reader.skip(identifierByteSize + HprofReader.INT_SIZE + identifierByteSize)
                                    reader.skip(reader.readInt())
                                }


                            } else if (subRecordTag == 34) {
                                val tag = RecordTag.OBJECT_ARRAY_DUMP
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(identifierByteSize + HprofReader.INT_SIZE)
                                    // Object array: after the id and stack serial, the element
                                    // count is read, then the class id and count element ids are
                                    // skipped; count 3 with 4-byte ids skips 16.
                                    reader.skip(reader.readInt() * identifierByteSize + identifierByteSize)
                                }
                            } else if (subRecordTag == 35) {
                                val tag = RecordTag.PRIMITIVE_ARRAY_DUMP
                                if (hprofRecordTags.contains(tag)) {
                                    visitor.onRecord(tag, -1L, reader)
                                } else {
                                    reader.skip(identifierByteSize + HprofReader.INT_SIZE)
                                    // Element count is read before the element type byte because
                                    // that is the order in the file: count 10 of a 4-byte type
                                    // skips 40 bytes.
                                    reader.skip(reader.readInt() * typeSizes[reader.readUnsignedByte()])
                                }
                            } else if (subRecordTag == 195) {
                                val tag = RecordTag.PRIMITIVE_ARRAY_NODATA
                                // Primitive arrays stored without data cannot be walked, so the
                                // whole parse stops.
                                throw UnsupportedOperationException("$tag cannot be parsed")
                            } else {
                                val tag = RecordTag.HEAP_DUMP_INFO
                                if (subRecordTag == 254) {
                                    if (hprofRecordTags.contains(tag)) {
                                        visitor.onRecord(tag, -1L, reader)
                                    } else {
                                        reader.skip(HprofReader.INT_SIZE + identifierByteSize)
                                    }
                                } else {
                                    // Any sub-record tag not handled above stops the parse. The
                                    // message names the bad tag and its position, plus the last
                                    // good tag and its position, to help find where the stream
                                    // went off.
                                    throw IllegalStateException(
                                        "Unknown tag " + String.format("0x%02x", subRecordTag) + " at " + tagPosition + " after " + String.format(
                                            "0x%02x",
                                            lastFoundTag
                                        ) + " at " + lastFoundPosition
                                    )
                                }
                            }

                            // Records this tag as the last good one for the message above.
                            lastFoundTag = subRecordTag
                            lastFoundPosition = tagPosition
                        }

                    } else {
                        val tag = RecordTag.HEAP_DUMP_END
                        // Tag 44 is handed to the visitor only when requested; no bytes are
                        // skipped for it here.
                        if (recordTag == 44) {
                            if (hprofRecordTags.contains(tag)) {
                                visitor.onRecord(tag, length, reader)
                            }
                        } else {
                            // Top-level tags not listed above are skipped by their declared
                            // length.
                            reader.skipRecord(length)
                        }
                    }
                }

            }
            // The result is the reader position at end of input, the number of bytes read, and use
            // closes the input before returning.
            reader.position
        }
    }

    /**
     * first is an IntArray of track types and second an array of SampleQueue in the same order;
     * the first index whose type matches picks the queue.
     */
    fun trackOutput(type: Int): TrackOutput {
        for (i in (this.first as IntArray).indices) {
            if (type == (this.first as IntArray)[i]) return (this.second as Array<SampleQueue>)[i]
        }
        // An unknown type is logged and gets a new DiscardingTrackOutput, so the caller can still
        // write without a null check.
        MediaLog.warn("Unmatched track of type: $type")
        return DiscardingTrackOutput()
    }


    /**
     * Releases the lock before closing its channel. An IOException from either is ignored, so a
     * failed release still skips the close.
     */
    fun releaseFidLock() {
        try {
            (this.second as FileLock).release()
            (this.first as FileChannel).close()
        } catch (ignored: IOException) {
        }
    }

    /**
     * Runs when the task completes. It removes this completion source from the registry's pending
     * set while holding the registry's lock, matching the lock used for its other accesses.
     */
    override fun onComplete(task: Task<Void?>) {
        val registry = this.first as TaskRegistry
        val completionSource = this.second as TaskCompletionSource<*>
        synchronized(registry.lock) { registry.pending.remove(completionSource) }
    }

    /**
     * Loads through the UriLoader in first, then, if the list of strings in second is non-empty,
     * returns manifest.copy of that list; a null or empty list returns the loaded manifest
     * unchanged.
     */
    @Throws(IOException::class)
    override fun openUri(uri: Uri, input: SourceInputStream): Any? {
        val manifest = (this.first as UriLoader).openUri(uri, input) as StreamManifest?
        val list = this.second as List<String?>?
        return if (list != null && !list.isEmpty()) manifest!!.copy(list) as StreamManifest? else manifest
    }

    /**
     * first is the target file and second its backup. If only the target exists, it is renamed to
     * the backup; if both exist, the target is deleted and the backup is kept.
     */
    @Throws(IOException::class)
    fun prepareFile(): SafeFileOutput {
        val backupFile = this.second as File
        val baseFile = this.first as File

        if (baseFile.exists()) {
            if (!backupFile.exists()) {
                // A failed rename is only logged as a warning; the target is still opened for
                // writing below.
                if (!baseFile.renameTo(backupFile)) {
                    baseFile.toString()
                    backupFile.toString()
                    Diagnostics.logWarning()
                }
            } else baseFile.delete()
        }

        // If opening fails because the file is missing, the parent directories are created and one
        // more open is tried. A failed mkdirs or a second failure is rethrown as an IOException
        // that keeps the cause.
        return try {
            SafeFileOutput(baseFile)
        } catch (e1: FileNotFoundException) {
            val parentFile = baseFile.parentFile
            if (parentFile == null || !parentFile.mkdirs()) {
                throw IOException(androidx.concurrent.futures.a_2.l(baseFile, "Couldn't create "), e1)
            }
            try {
                SafeFileOutput(baseFile)
            } catch (e2: FileNotFoundException) {
                throw IOException(androidx.concurrent.futures.a_2.l(baseFile, "Couldn't create "), e2)
            }
        }
    }

    /**
     * Gives false for null data, a missing helper, or an insert result of -1 or -2; every other
     * insert result counts as saved.
     */
    override fun saveToDB(data: ua_2?): Boolean {
        if (data == null) {
            return false
        }
        val dbHelper: ReportConfig? = getDbHelper()
        if (dbHelper == null) {
            LogPrinter.instance.error(
                "RMonitor_link",
                vh_2.a(StringBuilder("save record {").append(data.b).append(", "), data.e, "} to db fail for db helper is null.")
            )
            return false
        }
        val dbRecInfo = createDbRecordInfo()
        val record = DbRecord()
        record.baseInfo = dbRecInfo
        record.data = data
        // The record gets the same x0 info as a query, with the caller's data attached.
        val ret: Int = dbHelper.table.insert(record, SystemInfoSupplier.fallbackSupplier)
        // Both failure codes are logged with the code and the record's b and e values before
        // returning.
        if (ret == -2 || ret == -1) {
            val builder = StringBuilder("save record {").append(data.b).append(", ")
            LogPrinter.instance.error(
                "RMonitor_link",
                Messages.appendResult(ret, data.e, "} to db fail for ret = ", builder)
            )
        }
        return if (ret != -1 && ret != -2) {
            true
        } else false
    }

    companion object {
        /**
         * Takes an exclusive lock on generatefid.lock in the app files directory and returns a
         * holder with the channel in first and the lock in second, for releaseFidLock to undo.
         */
        @JvmStatic
        fun acquireFidLock(context: Context): MultiStateHolder? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                val lockFile = File(context.filesDir, "generatefid.lock")
                val raf = RandomAccessFile(lockFile, "rw")
                channel = raf.channel
                // FileChannel.lock() blocks until this process holds the whole-file lock, so
                // callers wait for any other holder to release.
                lock = channel.lock()
                return MultiStateHolder(channel, lock)
            } catch (ignored: IOException) {
            } catch (ignored: Error) {
            } catch (ignored: OverlappingFileLockException) {
            }
            // Reached only after a caught failure: whatever was acquired is released and closed,
            // and any error during cleanup is ignored.
            if (lock != null) {
                try {
                    lock.release()
                } catch (ignored: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (ignored: IOException) {
                }
            }
            // null tells the caller that no lock is held and there is nothing to release.
            return null
        }
    }
}
