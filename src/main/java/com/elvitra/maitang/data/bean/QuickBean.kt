/*
 * Wraps a single text value in an immutable data class.
 */
package com.elvitra.maitang.data.bean

data class QuickBean(val content :String)
