package com.tools.pay

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.tools.pay.entity.SubscribeInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The subscription-info page's auto-renew tab: each renewing subscription with its next renewal
 * date and a button that cancels it by its agreement id.
 */
class AutoRenewFragment : Fragment() {
    private var container: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(inflater.context)
        layout.orientation = LinearLayout.VERTICAL
        container = layout
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            val renewing = PaySdk.querySubscribeInfoAll().filter { it.isRenewal() }
            val layout = container ?: return@launch
            layout.removeAllViews()
            if (renewing.isEmpty()) {
                layout.addView(TextView(layout.context).apply {
                    gravity = Gravity.CENTER
                    setText(R.string.pay_sdk_no_auto_renew)
                })
            }
            renewing.forEach { layout.addView(row(layout, it)) }
        }
    }

    private fun row(parent: LinearLayout, info: SubscribeInfo): View {
        val row = LinearLayout(parent.context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val next = info.nextTime?.let { SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(it)) }
        row.addView(TextView(parent.context).apply {
            text = listOfNotNull(info.skuName, next).joinToString("  ")
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(Button(parent.context).apply {
            setText(R.string.pay_sdk_cancel_auto_renew)
            setOnClickListener {
                isEnabled = false
                viewLifecycleOwner.lifecycleScope.launch {
                    PaySdk.cancelSubscribeBySubId(info.agreementId)
                    load()
                }
            }
        })
        return row
    }
}
