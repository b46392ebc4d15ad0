/*
 * Serialized form of enum entries that keeps only the enum class and rebuilds the entries from
 * that class's current constants when read back.
 */
package enums

import java.io.Serializable

import helpers.EnumEntriesFactory

internal class EnumEntriesSerializationProxy<E : Enum<E>>(entries: Array<out E>) : Serializable {
    /**
     * The array's component type is the enum class itself.
     */
    private val enumClass: Class<*> = entries.javaClass.componentType
    @Suppress("UNCHECKED_CAST")
    private fun readResolve(): Any = EnumEntriesFactory.enumEntriesOf(enumClass.enumConstants as kotlin.Array<kotlin.Enum<*>>)
    companion object { private const val serialVersionUID: Long = 0 }
}
