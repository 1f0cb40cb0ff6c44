package com.elvitra.maitang.util

/**
 * 值为 null 时返回默认值。
 */
object NullSafeDefaults {

    /**
     * Each returns the type's empty or zero value for null; non-null values pass through
     * unchanged.
     */
    fun orEmptyString(value: String?): String = value.orEmpty()

    fun orZeroInt(value: Int?): Int = value ?: 0

    fun orZeroLong(value: Long?): Long = value ?: 0L

    fun orZeroDouble(value: Double?): Double = value ?: 0.0

    fun orFalse(value: Boolean?): Boolean = value ?: false

    fun orZeroFloat(value: Float?): Float = value ?: 0f

    fun <T> orEmptyList(value: List<T>?): List<T> = value.orEmpty()
}
