/*
 * Specializes DataList to SplashCover entries without adding any members.
 */
package com.elvitra.maitang.data.bean

class SplashCoverList : DataList<SplashCover>()
