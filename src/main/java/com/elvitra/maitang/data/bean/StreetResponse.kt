package com.elvitra.maitang.data.bean

/**
 * 街道列表response
 */
class StreetResponse : DataList<Street>()
