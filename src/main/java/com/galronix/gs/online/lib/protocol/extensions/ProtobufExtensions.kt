/*
 * Adds and reads values of a protobuf VarList, which stores a mixed list as parallel fields.
 * typesList records each element's kind, indexesList its position in the matching typed list, and
 * count the number of elements. addElement and addElements fill a builder; elementAt and elements
 * read a built message back. Example: adding true, 5, "a", 7 gives types Bool, Int32, Str, Int32,
 * indexes 0, 0, 0, 1 and count 4, so elementAt(3) returns intsList[1], which is 7.
 */
package com.galronix.gs.online.lib.protocol.extensions

import eav.java.unicom.util.protocal.VarListProtocal

import com.google.protobuf.ByteString

fun VarListProtocal.VarList.Builder.addElement(element: Any): VarListProtocal.VarList.Builder {
    when (element) {
        is Boolean -> {
            addTypes(VarListProtocal.VarType.Bool)
            addBools(element)
            addIndexes(boolsList.size - 1)
            count = count + 1
        }
        is Int -> {
            addTypes(VarListProtocal.VarType.Int32)
            addInts(element)
            addIndexes(intsList.size - 1)
            count = count + 1
        }
        is IntArray -> {
            // An IntArray is flattened into separate Int32 elements, adding one to count for each,
            // so it reads back as individual Ints rather than as one array.
            element.forEach {
                addElement(it)
            }
        }
        is Long -> {
            addTypes(VarListProtocal.VarType.Int64)
            addInt64S(element)
            addIndexes(int64SList.size - 1)
            count = count + 1
        }
        is Float -> {
            addTypes(VarListProtocal.VarType.Float)
            addFloats(element)
            addIndexes(floatsList.size - 1)
            count = count + 1
        }
        is Double -> {
            addTypes(VarListProtocal.VarType.Double)
            addDoubles(element)
            addIndexes(doublesList.size - 1)
            count = count + 1
        }
        is String -> {
            addTypes(VarListProtocal.VarType.Str)
            addStrs(element)
            addIndexes(strsList.size - 1)
            count = count + 1
        }
        is ByteArray -> {
            addTypes(VarListProtocal.VarType.Bytes)
            addBytez(ByteString.copyFrom(element))
            addIndexes(bytezList.size - 1)
            count = count + 1
        }
        else -> throw IllegalArgumentException("not support this type:${element::class}")
    }
    return this
}

/**
 * Elements are appended in list order. If one has an unsupported type, the ones before it stay in
 * the builder when the exception propagates.
 */
fun VarListProtocal.VarList.Builder.addElements(elements: List<Any>): VarListProtocal.VarList.Builder {
    elements.forEach {
        this.addElement(it)
    }
    return this
}

fun VarListProtocal.VarList.elementAt(elementIndex: Int): Any {
    val type = typesList.get(elementIndex)
    val index = indexesList.get(elementIndex)
    when (type) {
        VarListProtocal.VarType.Bool -> return boolsList.get(index)
        VarListProtocal.VarType.Int32 -> return intsList.get(index)
        VarListProtocal.VarType.Int64 -> return int64SList.get(index)
        VarListProtocal.VarType.Float -> return floatsList.get(index)
        VarListProtocal.VarType.Double -> return doublesList.get(index)
        VarListProtocal.VarType.Str -> return strsList.get(index)
        VarListProtocal.VarType.Bytes -> return bytezList.get(index).toByteArray()
        else -> throw IllegalArgumentException("not support this type: $type")
    }
}

/**
 * Reads indexes 0 until count. This matches typesList only while count was raised once per added
 * type entry, as addElement does.
 */
fun VarListProtocal.VarList.elements(): List<Any> {
    val result = mutableListOf<Any>()
    (0 until count).forEach { result.add(elementAt(it)) }
    return result
}
