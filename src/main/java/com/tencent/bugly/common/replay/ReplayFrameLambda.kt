/*
 * Each caseId picks one callback, which casts the single argument and the two stored arguments to
 * the types it needs. Case 0 copies a node's visible regions from the recorder's screenshot into a
 * target bitmap. Cases 1 to 4 release a cache editor, remove a layout listener, store a formatted
 * stack, and add a stored weight to a size. Any other caseId takes a HeapClass and returns a lazy
 * sequence of its fields. Each field is built by a nested case-5 instance that points back to this
 * one, so this instance's firstArg must be a HeapGraph and its secondArg a Lazy FieldValuesReader.
 */
package com.tencent.bugly.common.replay

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View

import app.cache.CacheEditor
import app.crashreport.MultiStateHolder
import app.wrapper.CallbackWrapper

import com.tencent.bugly.common.replay.tool.getVisibleRects
import com.tencent.bugly.common.replay.viewhierarchy.ViewHierarchyNode
import com.tencent.rmonitor.looper.MonitorInfo

import heap.BooleanHolder
import heap.ByteHolder
import heap.CharHolder
import heap.DoubleHolder
import heap.FieldRecord
import heap.FloatHolder
import heap.HeapClass
import heap.HeapField
import heap.HeapGraph
import heap.IntHolder
import heap.LongHolder
import heap.ReferenceHolder
import heap.ShortHolder

import heapdump.FieldValuesReader
import heapdump.StringTable

import java.util.LinkedHashMap

import kotlin.jvm.internal.Lambda

import stack.StackCollector

/**
 * Function object shared by several callbacks; [caseId] selects which one runs.
 */
class ReplayFrameLambda(val caseId: Int, val firstArg: Any, val secondArg: Any) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(value: Any?): Any {

        when(caseId) {
            0-> {
                val value = value as ViewHierarchyNode

                // A masked node, or a node whose width or height is zero or negative, copies
                // nothing and still returns true.
                if (!value.shouldMask && value.width > 0 && value.height > 0) {
                    val screenRects = value.visibleRect

                    // A node that passes the checks but has no visible rectangle returns false.
                    if (screenRects == null) {
                        return false
                    }

                    // A text node gets its rectangles from getVisibleRects, using its layout,
                    // visible rect and padding. Any other node uses its single visible rectangle.
                    val (rects, color) =
                        if (value is ViewHierarchyNode.TextViewHierarchyNode) {
                            Pair(
                                getVisibleRects(
                                    value.layout,
                                    value.visibleRect,
                                    value.paddingLeft,
                                    value.paddingTop,
                                ),
                                with(value) {
                                    (layout?.dominantTextColor ?: dominantColor)
                                } ?: Color.BLACK,
                            )
                        } else {
                            Pair(
                                listOf(value.visibleRect),
                                Color.BLACK,
                            )
                        }

                    rects.forEach { rect ->
                        val recorder = firstArg as ScreenshotRecorder
                        val target = secondArg as Bitmap

                        // Each rectangle is transformed by the recorder's prescaled matrix before
                        // its pixels are copied from the screenshot into the target bitmap.
                        recorder.copyRectPixels(
                            recorder.screenshot,
                            target,
                            recorder.transformRect(rect, recorder.prescaledMatrix),
                        )
                    }
                }

                return true
            }

            1-> {
                // The release runs while holding firstArg's monitor, so it cannot overlap other
                // code that synchronizes on the same object.
                synchronized(firstArg) {
                    val cacheEditor = secondArg as CacheEditor

                    cacheEditor.release()
                }

                return Unit
            }

            2-> {
                // The Throwable is not used, and the listener is removed whatever it holds.
                val it = value as Throwable

                val view = firstArg as View
                val listener = secondArg as View.OnLayoutChangeListener

                view.removeOnLayoutChangeListener(
                    listener,
                )

                return Unit
            }

            3-> {
                val value = value as List<String>

                val monitorInfo = firstArg as MonitorInfo
                val stackCollector = secondArg as StackCollector
                // If formatting throws, the full stack is set to null and the error does not
                // escape.
                try {
                    monitorInfo.setFullStack(
                        StackCollector.formatStack(stackCollector, value),
                    )
                } catch (t: Throwable) {
                    monitorInfo.setFullStack(null)
                }

                return Unit
            }

            4-> {
                var accumulatedWeight = 0

                val value = (value as Number).toLong()
                val weights = firstArg as LinkedHashMap<Long, Int>
                val wrapper = secondArg as CallbackWrapper

                // For example, value 7 with weights {7=3} and sizeOf(7) = 5 returns 8. A key
                // missing from the map adds 0.
                weights[value]?.let {
                    accumulatedWeight += it
                }

                return accumulatedWeight + wrapper.sizeOf(
                    value,
                )
            }

            5-> {
                val fieldRecord = value as FieldRecord

                // This case runs once per field record of the class given to the default branch.
                // Outer is that default-branch instance, which supplies the graph and the shared
                // reader.
                val outer = firstArg as ReplayFrameLambda
                val graph = outer.firstArg as HeapGraph
                val index = graph.index
                val heapClass = secondArg as HeapClass
                val classObjectId = heapClass.objectId

                val fieldName = (index.strings as StringTable).lookup(
                    fieldRecord.nameStringId,
                )
                // Every field in the sequence shares this one reader, and each branch advances its
                // position, so fields must be read one at a time in record order.
                val reader = (outer.secondArg as Lazy<FieldValuesReader>).value
                val buffer = reader.record

                val valueHolder = when (fieldRecord.type) {
                    2-> {
                        ReferenceHolder(
                            when (reader.identifierSize) {
                                1-> buffer.bytes[reader.position++].toLong()
                                2-> reader.readShort().toLong()
                                4-> reader.readInt().toLong()
                                8-> reader.readLong()
                                else-> throw IllegalArgumentException(
                                    "ID Length must be 1, 2, 4, or 8",
                                )
                            },
                        )
                    }

                    FieldValuesReader.BOOLEAN_TYPE-> {
                        // Any nonzero byte reads as true.
                        BooleanHolder(
                            buffer.bytes[reader.position++].toInt() != 0
                        )
                    }

                    FieldValuesReader.CHAR_TYPE-> {
                        // Two bytes at the current position are decoded to a string, the position
                        // moves forward by 2, and the first character is kept.
                        CharHolder(
                            String(
                                buffer.bytes,
                                reader.position,
                                2,
                                vn.a_2.b,
                            ).also {
                                reader.position += 2
                            }[0],
                        )
                    }

                    FieldValuesReader.FLOAT_TYPE-> {
                        // Four bytes are read as an int and their raw bits are reinterpreted as a
                        // float, not converted numerically.
                        FloatHolder(
                            Float.fromBits(reader.readInt()),
                        )
                    }
                    FieldValuesReader.SHORT_TYPE-> {
                        ShortHolder(
                            reader.readShort(),
                        )
                    }

                    FieldValuesReader.DOUBLE_TYPE-> {
                        // Eight bytes are read as a long and their raw bits are reinterpreted as a
                        // double.
                        DoubleHolder(
                            Double.fromBits(reader.readLong()),
                        )
                    }

                    FieldValuesReader.BYTE_TYPE-> {
                        ByteHolder(
                            buffer.bytes[reader.position++],
                        )
                    }

                    FieldValuesReader.INT_TYPE-> {
                        IntHolder(
                            reader.readInt(),
                        )
                    }

                    FieldValuesReader.LONG_TYPE-> {
                        LongHolder(
                            reader.readLong(),
                        )
                    }

                    else-> {
                        // An unknown type code throws, which ends iteration of the sequence at
                        // that field.
                        throw IllegalStateException(
                            "Unknown type ${fieldRecord.type}",
                        )
                    }
                }

                val valueWrap = MultiStateHolder(
                    index,
                    valueHolder,
                )

                return HeapField(
                    heapClass,
                    fieldName,
                    valueWrap,
                )
            }
        }

        val heapClass = value as HeapClass

        // The mapping is lazy, so no field value is read until the returned sequence is iterated.
        // Each call creates one new case-5 instance for the class.
        return heapClass.fieldRecords().asSequence().map(
            ReplayFrameLambda(
                5,
                this,
                heapClass,
            ),
        )
    }
}
