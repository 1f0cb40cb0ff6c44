/*
 * Category only groups serializable data classes: CategoryBean wraps a rows list of
 * CategoryInfoBean, each pairing a categoryName with a primaryKey.
 */
package com.elvitra.maitang.data.bean

import java.io.Serializable

class Category {
    data class CategoryBean(
            val rows: List<CategoryInfoBean>
    ):Serializable

    data class CategoryInfoBean(
            val categoryName: String,
            val primaryKey: String
    ):Serializable
}
