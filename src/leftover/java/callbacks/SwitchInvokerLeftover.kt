/*
 * A one-argument function object picks its behaviour from kind and applies it to the fixed target
 * and the call's argument p1. Kinds 1 to 7 cast target and p1 to the types each Room helper
 * expects and return that helper's result. Kinds 8 and 11 add elements to a DescriptorBuilder and
 * return Unit. Kinds 9 and 10 format one element of a descriptor as text.
 */
package callbacks

import androidx.room.AmbiguousColumnResolver
import androidx.room.CoroutinesRoom
import androidx.room.RoomConnectionManager
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.support.AutoClosingRoomOpenHelper

import java.util.Locale
import java.util.concurrent.Callable

import functions.ConnectionAction
import functions.DeferredAction
import helpers.DescriptorFactory
import schema.ClassDescriptor
import schema.DescriptorBuilder
import schema.DescriptorKind
import schema.ElementDescriptor
import schemaimpl.GeneratedDescriptor
import schemaimpl.StringDescriptors
import schemaimpl.TripleDescriptorSerializer
import serializers.PolymorphicTypeSerializer
import sqlite.SqlConnection
import sqlite.SqlStatement
import sqlitesupport.SupportDatabase

/**
 * SwitchInvoker's kinds 1 to 11, merged in from Room and serialization library code; nothing in the
 * app creates those kinds. Kept here unchanged, out of the build.
 */
class SwitchInvokerLeftover(private val target: Any, private val kind: Int) {
    /**
     * Every branch casts target and p1 to the types its kind expects, so a mismatched pair throws
     * ClassCastException; the casts are the only checks made.
     */
    fun invoke(p1: Any?): Any? {
        // The builder branches return this Unit rather than null, which separates a completed
        // builder call from an unknown kind.
        val unit = Unit
        when (kind) {
            // Kinds 1 to 7 only forward; their result is whatever the named helper returns, with
            // no processing here.
            1 -> return AmbiguousColumnResolver.c(target as kotlin.jvm.internal.v_2, p1 as List<String>)
            2 -> {
                val callable = target as Callable<*>
                return CoroutinesRoom.Companion.a(callable, p1 as SqlConnection)
            }
            3 -> return RoomConnectionManager.a(target as RoomConnectionManager, p1 as SupportDatabase)
            4 -> return RoomDatabase.a(target as DeferredAction, p1 as SqlConnection)
            5 -> {
                val func = target as ConnectionAction
                return RoomRawQuery.b(func, p1 as SqlStatement)
            }
            6 -> return RoomSQLiteQuery.a(target as RoomSQLiteQuery, p1 as SqlStatement)
            7 -> return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.e(target as Locale, p1 as SupportDatabase)
            8 -> {
                // These smart casts let the lines below use target.baseClass and p1 as a builder
                // without further casts.
                target as PolymorphicTypeSerializer
                p1 as DescriptorBuilder
                DescriptorBuilder.element(p1, "type", StringDescriptors.STRING)
                // The descriptor gets two elements in order, "type" as a string and "value" as a
                // contextual descriptor whose serial name wraps the base class name in
                // Polymorphic<...>.
                DescriptorBuilder.element(p1, "value", DescriptorFactory.buildDescriptor("kotlinx.serialization.Polymorphic<" + (target.baseClass as kotlin.jvm.internal.e_2).f() + '>', DescriptorKind.CONTEXTUAL, arrayOf<ElementDescriptor>()))
                return unit
            }
            9 -> {
                target as ClassDescriptor
                val i = p1 as Int
                // This formats element i as "name: serialName". An index outside the element range
                // throws.
                return target.elementNames[i].toString() + ": " + target.elementDescriptors[i].serialName()
            }
            10 -> {
                target as GeneratedDescriptor
                val i = p1 as Int
                // Same format as kind 9, but the element's descriptor comes from
                // getElementDescriptor instead of the elementDescriptors array. Example: element 0
                // named id with serial name kotlin.Int gives "id: kotlin.Int".
                return target.elementNames[i].toString() + ": " + target.getElementDescriptor(i).serialName()
            }
            11 -> {
                target as TripleDescriptorSerializer
                p1 as DescriptorBuilder
                // The order of these calls fixes the element indices: first is 0, second is 1,
                // third is 2.
                DescriptorBuilder.element(p1, "first", target.firstSerializer.getDescriptor())
                DescriptorBuilder.element(p1, "second", target.secondSerializer.getDescriptor())
                DescriptorBuilder.element(p1, "third", target.thirdSerializer.getDescriptor())
                return unit
            }
        }
        // An unknown kind returns null without touching target or p1.
        return null
    }
}
