/*
 * Shows a paged list of Row items for one category, with a horizontal topic strip in the list
 * header. The two ids given to newInstance are read back from the arguments in loadData. It asks
 * SquareViewModel for the topics under parentId and for a page of squares under primaryKey. The
 * results arrive through LiveData observers, which fill the header strip and pass the total and
 * rows to onDataLoaded. Like clicks on the list adapter go to toggleGood, and an RxBus
 * subscription held from initData until onDestroy can trigger a refresh.
 */
package com.elvitra.maitang.module.square2.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvara.core.common.adapter.BaseAdapter
import com.syvara.core.common.adapter.BaseViewHolder
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.weight.BaseRecyclerView
import com.syvara.core.weight.BaseSwipeRefreshLayout
import com.elvitra.maitang.R
import com.elvitra.maitang.base.BaseListFragment
import com.elvitra.maitang.base.FragmentHost
import com.elvitra.maitang.data.bean.Row
import com.elvitra.maitang.module.square2.adapter.SquareAdapter as SquareListAdapter
import com.elvitra.maitang.module.square2.adapter.TopicAdapter
import com.elvitra.maitang.module.square2.viewmodel.SquareViewModel
import com.elvitra.maitang.module.square2.viewmodel.SquareViewModelFactory
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.sdk27.coroutines.onClick

class SquareItemFragment : BaseListFragment<Row>(), FragmentHost {
    /**
     * Both ids are filled from the arguments in loadData, and each becomes an empty string when
     * its argument is missing.
     */
    private var parentId = ""
    private var primaryKey = ""
    private var recyclerView: RecyclerView? = null
    /**
     * The bus subscription is made in initData and disposed both before resubscribing and in
     * onDestroy.
     */
    private var eventDisposable: Disposable? = null
    /**
     * It is scoped to this fragment through the factory, so the same SquareViewModel and its
     * LiveData survive configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, SquareViewModelFactory())
            .get(SquareViewModel::class.java)
    }

    companion object {
        /**
         * The two keys written here must match the ones loadData reads back.
         */
        fun newInstance(parentId: String,primaryKey: String): Fragment {
            val fragment = SquareItemFragment()
            val bundle = Bundle()
            bundle.putString("PARENTID", parentId)
            bundle.putString("PRIMARYKEY", primaryKey)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Runs after the base list has made its refresh layout and adapter, which this uses.
    override fun initData() {
        super.initData()
        // Disposing first keeps a repeated initData from leaving two subscriptions that would each
        // refresh the list.
        eventDisposable?.dispose()
        eventDisposable = RxBus.getInstance().toObservable(EventTag::class.java).subscribe({
            // Only events with code 1402 act, and this calls the fragment's own onRefresh, not the
            // empty one in the scroll listener below.
            if (it.code == 1402) {
                onRefresh()
            }
        })
        setType("dynamic")
        isFirstLoad = true
        addHeaderIfNeeded()
        loadData()
        // These observers are registered after loadData, yet they still get the result, because
        // LiveData hands its latest value to a newly active observer.
        registerEventBus()
        getRefreshLayout()?.baseRecyclerView?.setOnRecyclerScrollListener(object:
            BaseRecyclerView.OnRecyclerScrollListener {
            override fun onStartDrag() {

            }

            // 滚动停止后，首个可见项位置大于1时显示回到顶部按钮
            override fun onScrollIdle() {
                val layoutManager = getRefreshLayout()?.baseRecyclerView?.layoutManager
                // The recycler must use a LinearLayoutManager, because a null or other manager
                // makes this cast throw.
                layoutManager as LinearLayoutManager
                // For example, a first visible position of 2 shows the button, and a position of 0
                // or 1 hides it.
                if (layoutManager.findFirstVisibleItemPosition()>1){
                    requireView().findViewById<TextView>(R.id.tv_go_top).visibility = View.VISIBLE
                    // The click handler is set again on every idle stop, and each new handler
                    // replaces the previous one.
                    requireView().findViewById<TextView>(R.id.tv_go_top).onClick {
                        getRefreshLayout()?.baseRecyclerView?.smoothScrollToPosition(0)
                    }
                }else{
                    requireView().findViewById<TextView>(R.id.tv_go_top).visibility = View.GONE
                }
            }

            override fun onScrollToBottom() {

            }

            override fun onVisibleRangeChanged(firstPosition: Int, lastPosition: Int) {

            }

            override fun onRefresh() {

            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_list
    }

    override fun getHeaderLayoutId(): Int {
        return R.layout.head_square
    }

    override fun shouldShowHeader(): Boolean {
        return true
    }
    private fun addHeaderIfNeeded() {

        // Each non-null topic result rebuilds the header strip with a fresh horizontal layout
        // manager and a TopicAdapter over a new mutable copy of the rows.
        viewModel.topicListLiveData.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer

            mHead.apply {
                recyclerView = findViewById<RecyclerView>(R.id.rv_topic)
                recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                recyclerView?.adapter = TopicAdapter(it.rows.toMutableList())
            }
        })
    }

    private fun registerEventBus() {
        (getAdapter() as SquareListAdapter).setLikeListener(object:SquareListAdapter.LikeClickListener{
            override fun onLikeClick(view: CheckBox, item: Row?) {
                // Rows without a primaryKey are ignored, and the checkbox's new checked state
                // decides between liking and unliking.
                item?.primaryKey?.let {
                    showToast(
                        if (view.isChecked) {
                            "点赞"
                        } else {
                            "取消"
                        }
                    )
                    viewModel.toggleGood(it,item.userId,view.isChecked)
                }
            }

        })
        // Null list results are dropped before they reach onDataLoaded.
        viewModel.squareListLiveData.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
             onDataLoaded(it.total,it.rows)
        })
        viewModel.goodLiveData.observe(viewLifecycleOwner, Observer {
            // Loading is hidden on every like response, including null ones.
            hideLoading()
            if (it == null) return@Observer
        })

    }

    override fun loadData() {
        // The ids are read on each call, so every reload uses the same arguments.
        parentId = arguments?.getString("PARENTID") ?: ""
        primaryKey = arguments?.getString("PRIMARYKEY") ?: ""
        viewModel.loadTopics(parentId)
        viewModel.loadSquares(primaryKey,getPage())
    }

    override fun lazyLoad() {

    }

    override fun isLoaded(): Boolean {
        return false
    }

    override fun getFragment(): Fragment = this

    override fun onDestroy() {
        // Disposing here stops bus events from refreshing a destroyed fragment.
        eventDisposable?.dispose()
        eventDisposable = null
        super.onDestroy()
    }

    override fun createRefreshLayout(): BaseSwipeRefreshLayout {
        // requireView throws if this runs before the fragment's view exists.
        return requireView().findViewById<BaseSwipeRefreshLayout>(R.id.rcy_list)
    }

    override fun createAdapter(): BaseAdapter<Row, BaseViewHolder> {
        // This must stay a SquareListAdapter, because registerEventBus casts getAdapter() to that
        // type.
        return SquareListAdapter(mutableListOf<Row>())
    }
}
