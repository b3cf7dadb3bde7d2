/*
 * Packs many small one-argument callbacks into one class: each instance holds a captured value and
 * a kind, and invoke casts both the captured value and the input to the types that kind expects
 * before running its branch. A kind paired with the wrong objects fails with ClassCastException,
 * so each caller must pass the matching captured value. Branches that only have side effects
 * return Unit, and formatting branches return a String.
 */
package app.adapter

import com.inmobi.media.Df
import com.inmobi.media.I2
import com.inmobi.media.Ne
import com.inmobi.media.ci_2
import com.inmobi.media.r7_2
import com.inmobi.media.va_2
import com.inmobi.media.xc_2

import java.util.ArrayList

import encoding.UrlEncoding

import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.q0_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonElement

import serializers.ObjectSerializer
import serializers.StringSerializer
import serializers.TripleSerializer

import attributes.Attributes

import builders.DescriptorBuilders

import client.ClientScope

import collect.BaseMap
import collect.CollectionUtils
import collect.EmptyList
import collect.IndexedEntry

import descriptors.ClassDescriptorBuilder
import tiers.Kind

import engines.Engine


import jsontree.TreeEncoder

import app.io.PluginHandler
import plugins.PluginKeys

import polymorphic.PolymorphicSerializer

import predicates.PairPredicate

/** One-argument function whose body is selected by [kind]. */
class LambdaFunction(val captured: Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * Builds a kind-3 instance whose captured value is the sink.
     */
    constructor(sink: io.ResultSink, source: io.ResultSource) : this(sink, 3)

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            // Kinds 0 to 2 forward to static helpers on other classes, passing the captured value
            // and the input after casting them.
            0 -> r7_2.a(captured as Df, input as ci_2)
            1 -> va_2.a(captured as va_2, input as Ne)
            2 -> xc_2.a(captured as IntArray, input as I2)
            3 -> {
                val sink = captured as io.ResultSink
                // The input must be null or a Throwable, or the cast throws; the sink is then
                // completed with a null value.
                val cause = input as Throwable?
                sink.complete(null as Any?)
                Unit
            }
            4 -> {
                val builder = captured as StringBuilder
                val byteValue = input as Byte
                // Byte 32, the ASCII space, is tested first, so it always becomes %20 even if a
                // symbol set holds it; e.g. "a b" adds a, %20, b when a and b are in urlAlphabet.
                if (byteValue == 32.toByte()) {
                    builder.append("%20")
                } else if (!UrlEncoding.urlAlphabet.contains(byteValue) && !UrlEncoding.specialSymbols.contains(byteValue)) {
                    builder.append(UrlEncoding.percentEncode(byteValue))
                } else {
                    builder.append(byteValue.toInt().toChar())
                }
                Unit
            }
            5 -> {
                val list = captured as ArrayList<String>
                list.add(input as String)
                Unit
            }
            6 -> {
                val projection = input as KTypeProjection
                // A null variance marks a star projection; otherwise the keyword is prefixed, e.g.
                // OUT gives "out " plus the type text, and INVARIANT adds nothing.
                if (projection.variance == null) {
                    "*"
                } else {
                    val typeText = (projection.type as? q0_2)?.a(true) ?: projection.type.toString()
                    when (projection.variance) {
                        KVariance.IN -> "in $typeText"
                        KVariance.OUT -> "out $typeText"
                        KVariance.INVARIANT -> typeText
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            7 -> {
                val serializer = captured as PolymorphicSerializer
                val builder = input as ClassDescriptorBuilder
                ClassDescriptorBuilder.element(builder, "type", StringSerializer.descriptor)
                // The value element gets a descriptor named after the base class, e.g. base class
                // Shape gives kotlinx.serialization.Polymorphic<Shape>.
                ClassDescriptorBuilder.element(builder, "value", DescriptorBuilders.buildSerialDescriptor("kotlinx.serialization.Polymorphic<${serializer.baseClass.simpleName}>", Kind.plain, emptyArray()))
                builder.annotations = EmptyList.INSTANCE
                Unit
            }
            8 -> {
                val serializer = captured as ObjectSerializer
                val builder = input as ClassDescriptorBuilder
                builder.annotations = EmptyList.INSTANCE
                Unit
            }
            // Returns descriptor.f(index), then a colon and a space, then h() of
            // descriptor.d(index).
            9 -> {
                val index = input as Int
                val descriptor = captured as SerialDescriptor
                "${descriptor.f(index)}: ${descriptor.d(index).h()}"
            }
            10 -> {
                val serializer = captured as TripleSerializer
                val builder = input as ClassDescriptorBuilder
                ClassDescriptorBuilder.element(builder, "first", serializer.firstSerializer.descriptor)
                ClassDescriptorBuilder.element(builder, "second", serializer.secondSerializer.descriptor)
                ClassDescriptorBuilder.element(builder, "third", serializer.thirdSerializer.descriptor)
                Unit
            }
            11 -> {
                val encoder = captured as TreeEncoder
                val node = input as JsonElement
                // Stores the node under the newest entry of encoder.tags.
                encoder.putElement(CollectionUtils.last(encoder.tags) as String, node)
                Unit
            }
            12 -> {
                val ref = captured as Ref.ObjectRef<Any?>
                val node = input as JsonElement
                // Lets the caller read the node from the ref after the callback returns.
                ref.element = node
                Unit
            }
            13 -> {
                val action = captured as () -> Any?
                action.invoke()
            }
            14 -> {
                val predicate = captured as PairPredicate
                val indexed = input as IndexedEntry
                // Adapts an (index, value) predicate to an IndexedEntry; a non-Boolean result
                // fails the cast.
                predicate.invoke(indexed.index, indexed.value) as Boolean
            }
            15 -> {
                val plugin = captured as PluginHandler
                val scope = input as ClientScope
                // Fetches the installed-plugins attributes, creating them through
                // LambdaSupplier(16) when they are absent.
                val installedPlugins = scope.attributes.computeIfAbsent(PluginKeys.installedPlugins, LambdaSupplier(16)) as Attributes
                // The !! throws NullPointerException when no config is registered under the
                // plugin's key.
                val config = scope.config.pluginConfigs.get(plugin.key)!!
                val prepared = plugin.execute(config as (Any?) -> Any?)
                plugin.install(prepared, scope)
                // Recorded only after install returns, so a plugin whose install throws is not
                // listed as installed.
                installedPlugins.put(plugin.key, prepared)
                Unit
            }
            16 -> {
                val engine = captured as Engine
                val cause = input as Throwable?
                engine.close()
                Unit
            }
            // A collection that contains itself prints "(this Collection)" instead of recursing
            // into its own toString; a null element prints "null".
            17 -> if (input === captured) "(this Collection)" else input.toString()
            else -> {
                // Every other kind, including values above 17, formats a map entry as key=value,
                // e.g. key "a" with value 1 gives a=1, and a key or value that is the map itself
                // prints "(this Map)".
                val map = captured as BaseMap
                val entry = input as Map.Entry<*, *>
                val sb = StringBuilder()
                sb.append(if (entry.key === map) "(this Map)" else entry.key.toString())
                sb.append('=')
                sb.append(if (entry.value === map) "(this Map)" else entry.value.toString())
                sb.toString()
            }
        }
    }
}
