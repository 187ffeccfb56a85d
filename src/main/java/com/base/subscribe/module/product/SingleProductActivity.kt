/*
 * Hosts the SingleProductFragment, passes the launch extras to it and hands back presses to it.
 * launch starts the activity with the source string as an extra. onCreate inflates the layout and
 * reuses a fragment already in the container, as after recreation, or creates one from the intent
 * extras.
 */
package com.base.subscribe.module.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.base.subscribe.R
import unnamed.ActivitySingleProductBinding
import unnamed.AndroidUtils

/**
 * 单商品页面
 */
class SingleProductActivity : AppCompatActivity() {

    private var mSource = ""
    lateinit var mFragment: SingleProductFragment
    lateinit var viewBinding: ActivitySingleProductBinding

    companion object {

        fun launch(
            context: Context?,
            source: String
        ) {
            context?.let {
                context.startActivity(
                    Intent(
                        context,
                        SingleProductActivity::class.java
                    ).apply {
                        putExtra("source", source)
                    }
                )
            }
        }
    }


    override fun onBackPressed() {
        // super.onBackPressed is not called, so the default back behavior happens only if the
        // fragment triggers it.
        mFragment.onBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidUtils.setStatusBarStyle(window, true)
        viewBinding = ActivitySingleProductBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        mSource = intent?.getStringExtra("source") ?: ""
        // 进入新的Fragment
        mFragment = (supportFragmentManager.findFragmentById(R.id.fragment_container) as? SingleProductFragment)
            ?: SingleProductFragment.newInstance(intent.extras)
        // The isAdded check keeps a fragment restored by the fragment manager from being added a
        // second time.
        if (!mFragment.isAdded) {
            mFragment?.let {
                supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commit()
            }
        }
    }

}
