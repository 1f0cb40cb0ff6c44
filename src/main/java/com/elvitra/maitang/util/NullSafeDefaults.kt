/*
 * Turns nullable values into fixed defaults: an empty string, zero of the matching number type,
 * false, or an empty list. Every alias overload and every extension calls the base orX function,
 * so changing a default there changes it for all callers.
 */
package com.elvitra.maitang.util

/**
 * 值为 null 时返回默认值。
 */
object NullSafeDefaults {

    @JvmField
    val instance = this

    fun orEmptyString(value: String?): String = value.orEmpty()

    fun orZeroInt(value: Int?): Int = value ?: 0

    fun orZeroLong(value: Long?): Long = value ?: 0L

    fun orZeroDouble(value: Double?): Double = value ?: 0.0

    fun orFalse(value: Boolean?): Boolean = value ?: false

    fun orZeroFloat(value: Float?): Float = value ?: 0f

    fun <T> orEmptyList(value: List<T>?): List<T> = value.orEmpty()

    fun orEmpty(value: String?): String = orEmptyString(value)

    fun orZero(value: Int?): Int = orZeroInt(value)

    fun orZero(value: Long?): Long = orZeroLong(value)

    fun orDefault(value: String?): String = orEmptyString(value)

    fun <T> orDefault(value: List<T>?): List<T> = orEmptyList(value)

    fun <T> getList(value: List<T>?): List<T> = orEmptyList(value)

    // The same defaults as extensions, for callers that import them as such
    @JvmName("orEmptyStringExt")
    fun String?.orEmptyString(): String = orEmptyString(this)

    @JvmName("orZeroIntExt")
    fun Int?.orZeroInt(): Int = orZeroInt(this)

    @JvmName("orZeroLongExt")
    fun Long?.orZeroLong(): Long = orZeroLong(this)

    @JvmName("orZeroFloatExt")
    fun Float?.orZeroFloat(): Float = orZeroFloat(this)

    @JvmName("orEmptyListExt")
    fun <T> List<T>?.orEmptyList(): List<T> = orEmptyList(this)
}
