/*
 * Shows the user's "mine" screen: profile header, follower and collection counts, up to three
 * identity badges, a menu grid and a sign-in or task card. initView wires the click listeners,
 * registers the LiveData observers and the RxBus subscription, then runs refreshData. refreshData
 * asks MineViewModel for user info, menu and sign-day state, but only when the user is logged in,
 * and each result comes back through its own observer. The `hidden` flag is shared by the
 * user-info observer, onResume and onHiddenChanged, and decides when returning to the screen
 * triggers a reload.
 */
package com.elvitra.maitang.module.my.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvara.core.app.base.BaseFragment
import com.syvara.core.event.RxBus
import com.syvara.core.event.model.EventTag
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.image.ImageLoader
import com.syvara.core.weight.CoreCircleImageView
import com.elvitra.maitang.R
import com.elvitra.maitang.base.FragmentHost
import com.elvitra.maitang.data.bean.UserIdentity
import com.elvitra.maitang.data.bean.UserInfoBean
import com.elvitra.maitang.mine.adapter.MineMenuAdapter
import com.elvitra.maitang.mine.repository.MineViewModelFactory
import com.elvitra.maitang.mine.repository.MineViewModel
import com.elvitra.maitang.im.IMManager
import com.elvitra.maitang.module.user.set.SetActivity
import com.elvitra.maitang.tracking.EventTrackingManager
import com.elvitra.maitang.util.ApiUrls
import com.elvitra.maitang.util.AppNavigator
import com.elvitra.maitang.util.NullSafeDefaults
import com.elvitra.maitang.util.RoleHelper
import com.elvitra.maitang.util.UserPrefs
import com.elvitra.maitang.weight.BasePopupWindow
import com.elvitra.maitang.weight.popup.SignFinishPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.disposables.Disposable

/**
 * @用途：我的模块
 */
class MineFragment : BaseFragment(), FragmentHost {

    /**
     * Set to true by bus events with code 1400 or 1405, and reset to false each time non-null user
     * info is bound.
     */
    private var needLogin: Boolean = false
    private var eventDisposable: Disposable? = null
    /**
     * Starts true, so onResume does not reload before the first user-info emission or an
     * onHiddenChanged(false), because initView already does the first load.
     */
    private var hidden = true

    private val myViewModel: MineViewModel by lazy {
        ViewModelProviders.of(this, MineViewModelFactory())
            .get(MineViewModel::class.java)
    }
    /**
     * Lazy and built from requireView(), so it must first be read after the view exists, as
     * bindIdentityList does. Slot order matches the index into identityList.
     */
    private val authenticationViewList by lazy {
        listOf<ImageView>(
            requireView().findViewById(R.id.iv_mine_level1),
            requireView().findViewById(R.id.iv_mine_level2),
            requireView().findViewById(R.id.iv_mine_level3)
        )
    }

    override fun reportVisitDuration(visitDurationTime: Long) {
        super.reportVisitDuration(visitDurationTime)
        // Reports the page visit with its duration after the base class has handled it.
        EventTrackingManager.trackPageVisit("my", "我的", visitDurationTime, null)
    }

    override fun getLayoutId() = com.syvara.community.R.layout.fragment_mine

    /**
     * Listeners and observers are set up before refreshData starts the first load.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initListener()
        observeData()
        observeEvents()
        refreshData()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_mine_set).setOnClickListener {
            startActivity(Intent(requireActivity(), SetActivity::class.java))
        }
        requireView().findViewById<CoreCircleImageView>(R.id.iv_mine_avatar).setOnClickListener {
            openProfilePage()
        }
        requireView().findViewById<TextView>(R.id.tv_mine_name).setOnClickListener {
            openProfilePage()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mine_house).setOnClickListener {
            AppNavigator.handleUrl(ApiUrls.getHouseIndexUrl())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mine_car).setOnClickListener {
            AppNavigator.handleUrl(ApiUrls.getCarListUrl())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mine_bill).setOnClickListener {
            AppNavigator.handleUrl(ApiUrls.getPendingPaymentUrl())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mine_wallet).setOnClickListener {
            AppNavigator.handleUrl(ApiUrls.getWalletIndexUrl())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mine_fans).setOnClickListener {
            AppNavigator.handleUrl(ApiUrls.getFriendRequestsUrl())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mine_follow).setOnClickListener {
            AppNavigator.handleUrl(ApiUrls.getFriendsUrl())
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mine_collection).setOnClickListener {
            AppNavigator.handleUrl(ApiUrls.getCollectionUrl())
        }
        // Both cards open the same task URL, but only the task card below records a click event;
        // the observers decide which of the two is visible.
        requireView().findViewById<CardView>(R.id.cv_mine_sign).setOnClickListener {
            AppNavigator.handleUrl(ApiUrls.getIntegralTaskUrl())
        }
        requireView().findViewById<CardView>(R.id.cv_mine_task).setOnClickListener {
            EventTrackingManager.trackButtonClick("签到")
            AppNavigator.handleUrl(ApiUrls.getIntegralTaskUrl())
        }
        // Pull-to-refresh reloads everything; the spinner is stopped in the user-info observer.
        requireView().findViewById<SmartRefreshLayout>(R.id.smrl_refresh).setOnRefreshListener {
            refreshData()
        }
    }

    private fun observeData() {
        // Runs for every emission, null included. A null value still stops the spinner and the
        // loading indicator and clears `hidden`, but it skips binding.
        myViewModel.userInfoLiveData.observe(this, Observer {
            hidden = false
            requireView().findViewById<SmartRefreshLayout>(R.id.smrl_refresh).finishRefresh()
            hideLoading()
            it ?: return@Observer
            needLogin = false
            bindUserInfo(it)
        })
        myViewModel.mineMenuLivaData.observe(this, Observer {
            it ?: return@Observer
            // Each menu emission builds a new 4-column grid and adapter. For example, 6 rows show
            // as one line of 4 items and one line of 2.
            requireView().findViewById<RecyclerView>(R.id.rv_mine_menu).apply {
                layoutManager = GridLayoutManager(this@MineFragment.context, 4)
                adapter = MineMenuAdapter(it.rows.toMutableList())
            }
        })
        // A non-null sign result swaps the sign card for the task card and shows SignFinishPopup
        // centred on the activity's decor view. activity?.let skips the popup when the fragment is
        // detached.
        myViewModel.mineSignLivaData.observe(this, Observer {
            it ?: return@Observer
            requireView().findViewById<CardView>(R.id.cv_mine_sign).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cv_mine_task).visibility = View.VISIBLE
            activity?.let { context ->
                val popup: BasePopupWindow = SignFinishPopup(context, it)
                popup.showAtCenter(activity!!.window.decorView)
            }
        })
        myViewModel.mineSignDayLivaData.observe(this, Observer {
            it ?: return@Observer
            // The sign card shows only when taskAble is true and nowDaySignIn is false. For
            // example, taskAble=true with nowDaySignIn=true, or taskAble=false, shows the task
            // card.
            if (!it.taskAble || it.nowDaySignIn) {
                requireView().findViewById<CardView>(R.id.cv_mine_sign).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.cv_mine_task).visibility = View.VISIBLE
            } else if (!it.nowDaySignIn && it.taskAble) {
                requireView().findViewById<CardView>(R.id.cv_mine_sign).visibility = View.VISIBLE
                requireView().findViewById<CardView>(R.id.cv_mine_task).visibility = View.GONE
            } else {
                requireView().findViewById<CardView>(R.id.cv_mine_sign).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.cv_mine_task).visibility = View.VISIBLE
            }
        })
    }

    /**
     * Null fields are replaced by NullSafeDefaults values before display. Besides filling the
     * views, this refreshes the IM profile, stores both address maps as JSON in UserPrefs and
     * passes the role list to RoleHelper.
     */
    private fun bindUserInfo(bean: UserInfoBean) {
        requireView().findViewById<TextView>(R.id.tv_mine_name).text =
            NullSafeDefaults.orEmptyString(bean.nickname)
        requireView().findViewById<TextView>(R.id.tv_mine_fans_num).text =
            NullSafeDefaults.orEmptyString(bean.fansNum)
        requireView().findViewById<TextView>(R.id.tv_mine_follow).text =
            NullSafeDefaults.orEmptyString(bean.attentionNum)
        requireView().findViewById<TextView>(R.id.tv_mine_collection).text =
            NullSafeDefaults.orEmptyString(bean.collectionNum)
        ImageLoader.getInstance().display(
            NullSafeDefaults.orEmptyString(bean.avatarUrl),
            requireView().findViewById<CoreCircleImageView>(R.id.iv_mine_avatar),
            com.syvara.community.R.mipmap.icon_mine_normal_head
        )
        IMManager.get().updateProfile()
        UserPrefs.memberAddress = JsonUtils.parseMapToJson(bean.memberAddress)
        UserPrefs.receiveAddress = JsonUtils.parseMapToJson(bean.receiveAddress)
        // toInt truncates toward zero, so a points value of 2.7 is stored as 2.
        UserPrefs.pointShopMall = NullSafeDefaults.orZeroFloat(bean.pointsShopMall).toInt()
        RoleHelper.hasActivityPermission(NullSafeDefaults.orEmptyList(bean.roleList))
        bindIdentityList(NullSafeDefaults.orEmptyList(bean.identityList))
    }

    /**
     * Does nothing when logged out, so the screen keeps whatever it showed before. The three loads
     * are independent and may finish in any order.
     */
    private fun refreshData() {
        //已登录
        if (!UserPrefs.isLogin) {
            return
        }
        myViewModel.loadUserInfo()
        myViewModel.loadMineMenu()
        myViewModel.loadMineSignDay()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume only once the fragment is known to be shown.
        if (!hidden) {
            refreshData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Stores the new state for onResume, and reloads whenever the fragment becomes shown.
        this.hidden = hidden
        if (!this.hidden) {
            refreshData()
        }
    }

    override fun onDestroyView() {
        // Disposed before super so the bus subscription does not outlive the view.
        eventDisposable?.dispose()
        eventDisposable = null
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun isLoaded(): Boolean {
        return false
    }

    override fun getFragment(): MineFragment {
        return this
    }

    @SuppressLint("CheckResult")
    private fun observeEvents() {
        // Listens for every EventTag on the bus. A null event counts as code 0 and, like any code
        // other than 1400 or 1405, is ignored.
        eventDisposable = RxBus.getInstance().toObservable(EventTag::class.java)
            .subscribe({
                when (it?.code ?: 0) {
                    1400 -> {
                        needLogin = true
                    }
                    1405 -> {
                        needLogin = true
                    }
                }
            })
    }

    /**
     * Fills the three badge slots in list order. With 2 identities, slots 0 and 1 load images and
     * slot 2 becomes invisible; identities past the third are never shown. INVISIBLE keeps the
     * slots' space in the layout.
     */
    private fun bindIdentityList(authenticationList: List<UserIdentity>) {
        if (authenticationList.isEmpty()) {
            authenticationViewList.forEach {
                it.visibility = View.INVISIBLE
            }
            return
        }
        authenticationViewList.forEachIndexed { index, imageView ->
            if (index < authenticationList.size) {
                imageView.visibility = View.VISIBLE

                val identity = authenticationList[index]
                loadIdentityImage(identity.identityImg, imageView)
            } else {
                imageView.visibility = View.INVISIBLE
            }
        }
    }

    private fun loadIdentityImage(
        imagePath: String,
        imageView: ImageView
    ) {
        // An empty image path hides the slot even though bindIdentityList has just made it
        // visible.
        if (TextUtils.isEmpty(imagePath)) {
            imageView.visibility = View.INVISIBLE
            return
        }
        ImageLoader.getInstance().loadImage(imagePath, imageView)
    }

    private fun openProfilePage() {
        // Both the avatar and the name open this page.
        AppNavigator.handleUrl(ApiUrls.getPersonalInfoUrl())
    }
}
