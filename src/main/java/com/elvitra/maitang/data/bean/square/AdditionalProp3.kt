/*
 * Empty class with no fields, used as the type of Extend's third property.
 */
package com.elvitra.maitang.data.bean.square

class AdditionalProp3
