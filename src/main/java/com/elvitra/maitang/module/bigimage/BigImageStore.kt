/*
 * Process-wide holder that passes gallery entries and a starting index to BigImageActivity and
 * turns each entry's handStick fields into display strings. Callers fill it with setBeanList and
 * currentIndex before the screen opens. The activity then reads it by position and calls clear on
 * exit.
 */
package com.elvitra.maitang.module.bigimage

import android.text.TextUtils

import com.elvitra.maitang.data.bean.WebJsParams
import com.elvitra.maitang.util.NullSafeDefaults

object BigImageStore {
    private val BIG_IMAGE_BEAN: ArrayList<WebJsParams.LookImageInfoBean> by lazy {
        ArrayList()
    }

    val beanList:ArrayList<WebJsParams.LookImageInfoBean>
        get() {
            return BIG_IMAGE_BEAN
        }

    /**
     * Keeps the same list instance and swaps only its contents, so anyone holding beanList sees
     * the new entries.
     */
    fun setBeanList(list: List<WebJsParams.LookImageInfoBean>){
        if (!BIG_IMAGE_BEAN.isNullOrEmpty()){
           BIG_IMAGE_BEAN.clear()
        }
        BIG_IMAGE_BEAN.addAll(list)
    }

    fun clear(){
        BIG_IMAGE_BEAN.clear()
        currentIndex = -1
    }

    var currentIndex = -1

    /**
     * -1 marks an unset index, and an index at or past the list size also yields empty text.
     */
    private fun isValidIndex(index:Int) = -1 != index && index < BIG_IMAGE_BEAN.size

    fun getContent(index: Int):String{
        return if (isValidIndex(index)) NullSafeDefaults.orEmptyString(
            BIG_IMAGE_BEAN[index].handStick?.content
        ) else ""
    }

    val currentContent: String
        get() {
           return getContent(currentIndex)
        }

    fun getTitle(index: Int):String{
        return if (isValidIndex(index)) {
            // With a category, the title joins user name, connectives and category; for example
            // "Ann", " posted in " and "Food" give "Ann posted in Food". Without a category, the
            // title is only the user name.
            if (!TextUtils.isEmpty(BIG_IMAGE_BEAN[index].handStick?.categoryName)){
                NullSafeDefaults.orEmptyString(
                    BIG_IMAGE_BEAN[index].handStick?.createUserName
                ) + NullSafeDefaults.orEmptyString(
                    BIG_IMAGE_BEAN[index].handStick?.connectives
                )+NullSafeDefaults.orEmptyString(BIG_IMAGE_BEAN[index].handStick?.categoryName)

            }else{
                NullSafeDefaults.orEmptyString(
                    BIG_IMAGE_BEAN[index].handStick?.createUserName
                )
            }
        } else ""
    }

    val currentTitle: String
        get() {
            return getTitle(currentIndex)
        }

    fun getCategory(index: Int):String{
        return if (isValidIndex(index)) NullSafeDefaults.orEmptyString(
            BIG_IMAGE_BEAN[index].handStick?.categoryName
        ) else ""
    }

    val currentCategory: String
        get() {
            return getCategory(currentIndex)
        }
}
