/*
 * Groups a completion status with three optional lists of RunningRecordBean entries and an
 * optional RunningUserBean.
 */
package com.elvitra.maitang.data.bean

data class RunningBean(
    val completeStatus: Int,
    val taskPointsList: List<RunningRecordBean>?,
    val taskTrailList: List<RunningRecordBean>?,
    val taskUserTrailList: List<RunningRecordBean>?,
    val taskUser: RunningUserBean?
)
