/*
 * Holds one instance of each of the three empty AdditionalProp classes.
 */
package com.elvitra.maitang.data.bean.square

/**
 * Data-class equality compares the three fields with their own equals, which is reference identity
 * because those classes define none.
 */
data class Extend(
    val additionalProp1: AdditionalProp1,
    val additionalProp2: AdditionalProp2,
    val additionalProp3: AdditionalProp3
)
