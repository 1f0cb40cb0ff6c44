/*
 * Holds one activity's settings as an immutable value: integer flags and counts, point amounts,
 * creator and updater fields, and Long timestamps. Several properties are typed Any, so they
 * accept values of any kind.
 */
package com.elvitra.maitang.data.bean.home

/**
 * Because this is a data class, equals, hashCode, toString and copy all use every one of these
 * constructor properties.
 */
data class ActivityConfig(
	val activityCycle: Int,
	val activityId: String,
	val allowShareFlag: Int,
	val assignFlag: Int,
	val cancelEnrollFlag: Int,
	val createTime: Long,
	val createUser: String,
	val dayJoinNumber: Int,
	val dayShareNumber: Int,
	val deskFlag: Any,
	val deskNumber: Any,
	val deskSeatNumber: Any,
	val enrollEndTime: Any,
	val enrollFlag: Int,
	val enrollPoint: Int,
	val enrollStartTime: Any,
	val isPhotograph: Any,
	val joinFlag: Int,
	val joinPoint: Int,
	val largeScreenCover: Any,
	val maxEnrollNumber: Int,
	val onlineEnrollFlag: Int,
	val primaryKey: String,
	val shareBackgroundImage: Any,
	val shareFlag: Int,
	val sharePoint: Int,
	val showAppFlag: Int,
	val showEnrollFlag: Int,
	val showLargeScreenFlag: Int,
	val signFlag: Int,
	val signPoint: Int,
	val status: Int,
	val timeLimit: Any,
	val timeLimitType: Any,
	val toFormKey: Any,
	val updateTime: Long,
	val updateUser: String,
	val voteFrequency: Int,
	val voteMostTimes: Int
)
