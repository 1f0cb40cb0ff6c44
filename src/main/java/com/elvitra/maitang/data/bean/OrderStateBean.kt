/*
 * Wraps a single integer order state; unlike the Order beans, it is not Serializable.
 */
package com.elvitra.maitang.data.bean

data class OrderStateBean(
    val state:Int
)
