/*
 * Shows the categories of one request type as tappable chips and reports the chosen one back over
 * RxBus. initView reads the type and the currently chosen name from the intent, registers the
 * observer and then requests categories for that type. Each response rebuilds the chip container
 * from scratch, with an extra 全部 chip placed first. Tapping a chip posts an EventTag that carries
 * the chosen bean and a code taken from type, then closes the screen.
 */
package com.elvitra.maitang.module.square.category.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syvara.community.R
import com.syvara.core.app.base.BaseActivity
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.elvitra.maitang.data.bean.Category
import com.elvitra.maitang.module.square.category.model.CategoryViewModel
import com.elvitra.maitang.module.square.category.model.CategoryViewModelFactory
import com.elvitra.maitang.util.NullSafeDefaults.orEmptyString as handlerEmpty
import com.elvitra.maitang.util.NullSafeDefaults.orEmptyList as takeValueBe
import kotlinx.android.synthetic.main.activity_category.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColorResource

/**
 * Des: 选择某一个类别
 */
class CategoryActivity : BaseActivity() {
    /**
     * 当前选中的类别名称
     */
    private var content = ""

    /**
     * 类型，比如预约、求助等
     */
    private var type: String = "appointment"
    private val viewModel by lazy {
        ViewModelProviders.of(
            this,
            CategoryViewModelFactory()
        ).get(CategoryViewModel::class.java)
    }

    @SuppressLint("InflateParams")
    override fun initView(savedInstanceState: Bundle?) {
        // 获取intent中的参数
        type = intent.getStringExtra(CATEGORY_TYPE)
        // content is compared with each category name to decide which chip is shown as selected.
        content = intent.getStringExtra(CATEGOTY_CONTENT)
        showLoading(null)
        observeCategories()
        // 发送请求
        viewModel.fetchCategories(type)
        // 设置关闭按钮
        iv_category_close.onClick {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_category

    /**
     * 观察类别请求结果
     */
    private fun observeCategories() {
        viewModel.getCategories().observe(this, Observer {
            dismissLoading()
            // A null result only hides the loading indicator and leaves the existing chips in
            // place.
            if (it == null) return@Observer
            renderCategories(it.rows.takeValueBe())
        })
    }

    @SuppressLint("InflateParams")
    private fun createCategoryView(bean: Category.CategoryInfoBean): View {
        val categoryView =
            View.inflate(mContext, R.layout.item_category, null)
        // Both names go through handlerEmpty before they are compared. A chip whose name differs
        // is styled grey and gets a click handler that returns it as the choice.
        return if (bean.categoryName.handlerEmpty() != content.handlerEmpty()) {
            categoryView.findViewById<TextView>(com.elvitra.maitang.R.id.tv_item_category).run {
                text = bean.categoryName
                textColorResource = R.color.color_abb1c5
                setBackgroundResource(R.drawable.bg_f1f3f6_radius_16)
                onClick {
                    setResultAndFinish(bean)
                }
            }
            categoryView
        } else {
            // The chip that matches the current content is highlighted and gets no click handler,
            // so tapping the current choice does nothing.
            categoryView.findViewById<TextView>(com.elvitra.maitang.R.id.tv_item_category).run {
                text = bean.categoryName
                textColorResource = R.color.color_fff
                setBackgroundResource(R.drawable.bg_18c47d_radius_16)
            }
            categoryView
        }

    }

    private fun renderCategories(data: List<Category.CategoryInfoBean>) {
        // Clearing first keeps repeated responses from stacking duplicate chips.
        fl_category_item.removeAllViews()
        // Server categories are added in response order; the 全部 chip is added afterwards at index
        // 0, so it appears in front of them.
        for (item: Category.CategoryInfoBean in data) {
            fl_category_item.addView(createCategoryView(item))
        }
        //默认增加一个“全部”选项
        fl_category_item.addView(createCategoryView(Category.CategoryInfoBean("全部", "")), 0)
    }

    @Suppress("UNCHECKED_CAST")
    private fun setResultAndFinish(bean: Category.CategoryInfoBean) {
        // Receivers of EventTag tell the requesting screen apart by this code. A type
        // not listed posts 0.
        val where = when (type) {
            "appointment" -> 1408
            "lookProperty" -> 1409
            "handStick" -> 1410
            "help" -> 1411
            else -> 0
        }
        // The event goes to every RxBus subscriber, and finish() closes the picker right after
        // posting.
        RxBus.getInstance()
            .post(EventTag(bean, where))
        finish()
    }

    companion object {
        const val CATEGORY_TYPE = "type"
        const val CATEGOTY_CONTENT = "content"
    }
}
