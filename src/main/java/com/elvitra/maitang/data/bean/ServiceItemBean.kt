/*
 * Adapts ServiceInfoBean to SectionEntity: one constructor passes a header flag and text to the
 * base class, the other passes a ServiceInfoBean.
 */
package com.elvitra.maitang.data.bean

import com.syvara.core.app.adapter.entity.SectionEntity

class ServiceItemBean : SectionEntity<ServiceInfoBean> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(bean: ServiceInfoBean) : super(bean)
}
