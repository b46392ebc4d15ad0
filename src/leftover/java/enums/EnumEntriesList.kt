/*
 * A read-only list over an array of enum constants that finds members by ordinal instead of
 * scanning, and serializes through EnumEntriesSerializationProxy.
 */
package enums

import java.io.Serializable

@Suppress("unused")
internal class EnumEntriesList<E: Enum<E>>(private val entries: Array<E>): AbstractList<E>(), EnumEntries<E>, Serializable {
  override fun contains(element: E): Boolean {
    if (element !is Enum<*>) return false
    // A constant belongs only if the slot at its ordinal holds that same constant; an ordinal past
    // the end gives null, so false.
    return entries.getOrNull(element.ordinal) == element
  }

  override fun get(index: Int): E {
    checkElementIndex(index, entries.size)
    return entries[index]
  }

  override val size: Int get() = entries.size

  override fun indexOf(element: E): Int {
    if (element !is Enum<*>) return -1
    val ordinal = element.ordinal
    return if (entries.getOrNull(ordinal) == element) ordinal else -1
  }

  override fun lastIndexOf(element: E): Int {
    if (element !is Enum<*>) return -1
    // Each constant appears once, so the last index equals the first.
    return indexOf(element)
  }

  private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
