/*
 * Empty class with no fields, used as the type of Extend's second property.
 */
package com.elvitra.maitang.data.bean.square

class AdditionalProp2
