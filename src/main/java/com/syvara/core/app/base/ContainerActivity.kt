/*
 * Generic host screen: start puts the fragment's class name in the intent, and initView builds
 * that fragment through the factory and adds it to the container. Back goes to the fragment's
 * goBack when it is a BaseFragment.
 */
package com.syvara.core.app.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.syvara.core.R

/**
 * Hosts one fragment, named by class in the extra "fragment", with the extra "bundle" as its
 * arguments.
 */
open class ContainerActivity : BaseActivity() {
    private var fragment: Fragment? = null

    override fun getLayoutId(): Int = R.layout.activity_container

    override fun initView(savedInstanceState: Bundle?) {
        // Without a fragment name there is nothing to host, so the screen closes.
        val name = intent.getStringExtra("fragment") ?: return finish()
        // After recreation the restored fragment is already in the container; reusing it avoids
        // adding a second copy.
        fragment = supportFragmentManager.findFragmentById(R.id.fl_container)
        if (fragment == null) {
            fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name).apply {
                arguments = intent.getBundleExtra("bundle")
            }
            supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment!!).commit()
        }
    }

    override fun onBackPressed() {
        val current = fragment
        if (current is BaseFragment) current.goBack() else super.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, fragmentClass: Class<out Fragment>) {
            // No bundle extra is put, so fragments started this way get null arguments.
            context.startActivity(Intent(context, ContainerActivity::class.java).putExtra("fragment", fragmentClass.name))
        }

        @JvmStatic
        fun start(fragment: Fragment, fragmentClass: Class<out Fragment>) {
            start(fragment.requireContext(), fragmentClass)
        }
    }
}
