/*
 * Holds what is shown for one person leaving: community, unit, house, address, QR code URL and
 * exit time.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

/**
 * The outer class has no members and only namespaces the nested bean.
 */
class ExitStrip {

    /**
     * Serializable lets the whole bean be written out by Java serialization; exitTime is a Long.
     */
    data class ExitStripInfoBean(val exitPersonName:String,//离开人名称
                                 val communityName:String,//社区名称
                                 val unitName:String,//单元号
                                 val houseName:String,//门牌号
                                 val residenceAddress:String,//居住地址
                                 val exitQrcodeUrl:String,//二维码 地址
                                 val exitTime:Long)//离开时间
        : Serializable
}
