/*
 * Lists subscription records in a RecyclerView backed by SubscribeAdapter. It starts a
 * RecordLoader pass with this activity in lifecycleScope once in onCreate. The adapter receives a
 * callback that starts another such pass, so the list can be reloaded after the first load.
 */
package com.tools.pay.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tools.pay.InsetsHelper
import com.tools.pay.R
import com.tools.pay.RecordLoader
import com.tools.pay.SubscribeAdapter
import kotlinx.coroutines.launch

class SubRecordActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any load is launched, so later code can reach it without an
     * uninitialized-property failure.
     */
    lateinit var adapter: SubscribeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.pay_page_bg)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
        setContentView(R.layout.pay_sdk_sub_list)
        InsetsHelper.applyInsets(findViewById(R.id.pay_sdk_root))

        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The trailing lambda launches a fresh coroutine each time the adapter invokes it, so
        // repeated triggers can run overlapping loads.
        adapter = SubscribeAdapter(this, lifecycleScope) {
            lifecycleScope.launch {
                RecordLoader(this@SubRecordActivity)
            }
        }
        recyclerView.adapter = adapter

        // Initial load; it is tied to lifecycleScope, so it is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            RecordLoader(this@SubRecordActivity)
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
