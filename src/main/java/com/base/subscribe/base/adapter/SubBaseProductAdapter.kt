/*
 * Adapter for a list of products, each row showing a selectable product with its prices,
 * description and an optional countdown. Each bind runs in a fixed order: BaseViewHolder.onBind
 * fills the texts and selection state, then handleCountDown either shows the description or starts
 * a timer. Timers are kept in one map shared by all rows. When a timer ends, the row is either
 * removed or switched back to its description. Selection lives in the mSelectPos setter, which
 * flags one product, updates mSelectProduct and notifies the listener. Clicks change the selection
 * and push a payload that refreshes only the box state.
 */
package com.base.subscribe.base.adapter

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.os.HandlerCompat
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.adapter.DiffAdapter
import com.base.subscribe.utils.AmountUtil
import com.base.subscribe.utils.CountDownTimeUtils
import com.base.subscribe.utils.MyCountDownTimer
import java.util.concurrent.ConcurrentHashMap
import unnamed.Logger2
import unnamed.MainHandlerHolder
import unnamed.RequestParams

/**
 * 产品列表适配器
 */
abstract class SubBaseProductAdapter(private val productPage: String) :
    DiffAdapter<SubBaseProductAdapter.BaseViewHolder>() {

    companion object {
        private const val TAG = "SubBaseProductAdapter"

        private const val REMOVE_TOKEN = "REMOVE_NOTIFY"

        /**
         * 通知 item选中状态  payload 参数
         */
        private const val EXTRA_NOTIFY_SELECT = "notify_select"
    }

    /**
     * Every view is looked up as nullable and each use is null-safe, so a layout may leave out any
     * of these ids.
     */
    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemBox: View? = itemView.findViewById(R.id.sub_item_box)
        val tvProductScript: TextView? = itemView.findViewById(R.id.sub_script)
        val tvProductName: TextView? = itemView.findViewById(R.id.sub_name)
        val tvProductPrice: TextView? = itemView.findViewById(R.id.sub_price)
        val tvProductOriginPrice: TextView? =
            itemView.findViewById(R.id.sub_origin_price)
        val tvProductDescribe: TextView? = itemView.findViewById(R.id.sub_describe)
        val tvCountDown: TextView? = itemView.findViewById(R.id.sub_countDown)

        open fun getCountDownTimeStr(milliseconds: Long): String {
            return CountDownTimeUtils.getCountDownTimeStr(milliseconds)
        }

        /**
         * Hook applied to the script, name and description texts; the base returns the text
         * unchanged, and subclasses may return styled text.
         */
        open fun setDeleteLineText(sourceText: String): CharSequence {
            return sourceText
        }

        /**
         * Copies isCurrentSelected onto every view so selector-based drawables and colors follow
         * the selection; this runs only on a full bind.
         */
        private fun checkSelect(product: ProductEntity, position: Int) {
            itemBox?.let {
                it.isSelected = product.isCurrentSelected
            }
            tvProductScript?.let {
                it.isSelected = product.isCurrentSelected
            }
            tvProductName?.let {
                it.isSelected = product.isCurrentSelected
            }
            tvProductPrice?.let {
                it.isSelected = product.isCurrentSelected
            }
            tvProductOriginPrice?.let {
                it.isSelected = product.isCurrentSelected
            }
            tvProductDescribe?.let {
                it.isSelected = product.isCurrentSelected
            }
            tvCountDown?.let {
                it.isSelected = product.isCurrentSelected
            }
        }

        /**
         * True for five channel codes whose description comes from external.extDetail instead of
         * sku.detail.
         */
        private fun isNeedExtDetail(payChannel: Int): Boolean {
            return (payChannel == 18 || payChannel == 26 || payChannel == 24
                    || payChannel == 29 || payChannel == 25)
        }

        private fun setPriceAndDescribe(product: ProductEntity, position: Int) {
            tvProductOriginPrice?.visibility = View.VISIBLE
            tvProductPrice?.visibility = View.VISIBLE
            // Visibility is reset on each bind because holders are recycled and may carry an
            // earlier row's state.
            tvProductDescribe?.visibility = View.VISIBLE
            val str_money_symbol = RequestParams.getStringRes(R.string.str_sub_money_symbol)
            if (product.sku.price == product.sku.showPrice) {
                // INVISIBLE rather than GONE keeps the struck-through price's space, so rows line
                // up whether or not a discount exists.
                tvProductOriginPrice?.visibility = View.INVISIBLE
            } else {
                tvProductOriginPrice?.visibility = View.VISIBLE
            }

            // Assigns the flag set outright, replacing any other paint flags on that view.
            tvProductOriginPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            val priceText = str_money_symbol +
                    AmountUtil.changeF2Y(product.sku.price)
            tvProductOriginPrice?.text = priceText
            //有的渠道，需要使用extDetail
            var desText = if (isNeedExtDetail(product.sku.payChannel)) {
                product.external?.extDetail
            } else {
                product.sku.detail
            } ?: ""


            Logger2.log(
                TAG,
                "处理价格、描述-> position:$position 是否替换:${product.external?.isReplaceDes() == true}, 描述信息:$desText"
            )
            // With replacement on, the description text takes the price slot and showPrice moves
            // to the description slot; otherwise showPrice is the price and the description stays
            // in its place.
            if (product.external?.isReplaceDes() == true) {

                // Text containing a slash, such as "9.9/month", gets the money symbol in front;
                // text without one is shown as is.
                if (desText.indexOf("/") > -1) {
                    tvProductPrice?.text =
                        TextUtils.concat(str_money_symbol, setDeleteLineText(desText))
                } else {
                    tvProductPrice?.text =
                        setDeleteLineText(desText)
                }
                // The lambda reads product.sku.showPrice again when PaySdkManager calls back,
                // rather than using a value captured before the call.
                PaySdkManager.getShowPrice(product.sku) {
                    // price 换原价
                    tvProductDescribe?.text = str_money_symbol + AmountUtil.changeF2Y(product.sku.showPrice)
                }
            } else {
                PaySdkManager.getShowPrice(product.sku) {
                    // price 换价格
                    tvProductPrice?.text = str_money_symbol + AmountUtil.changeF2Y(product.sku.showPrice)
                }
                tvProductDescribe?.text = setDeleteLineText(desText)
            }

        }

        private fun startCountDownTime(
            page: String,
            product: ProductEntity,
            timerMap: ConcurrentHashMap<String, MyCountDownTimer>,
            onTimeEnd: ((ProductEntity) -> Unit)? = null
        ) {
            // The tag is requested for this sku and page; TimerTagCallback receives it along with
            // the shared map, the product, this holder and the end callback.
            PaySdkManager.getTimerTag(
                product.sku,
                page,
                TimerTagCallback(timerMap, product, this, onTimeEnd)
            )
        }

        /**
         * 处理倒计时
         */
        fun handleCountDown(
            page: String,
            product: ProductEntity,
            timerMap: ConcurrentHashMap<String, MyCountDownTimer>,
            onTimeEnd: (ProductEntity) -> Unit
        ) {
            //处理倒计时 判断条件： 1、interval > -1  2、开关打开
            if ((product.external?.interval ?: -1) > -1
                && product.external?.isItemShowTimer() == true
            ) {
                // 有倒计时了
                if (product.isDownTimeFinished(page)) {
                    //倒计时完了
                    tvProductDescribe?.visibility = View.VISIBLE
                    // INVISIBLE keeps the countdown's space, so the row height does not change
                    // when the description comes back.
                    tvCountDown?.visibility = View.INVISIBLE

                } else {
                    // The description is hidden only when a countdown view exists, so layouts
                    // without one keep showing the description.
                    tvCountDown?.let {
                        tvProductDescribe?.visibility = View.INVISIBLE
                        it.visibility = View.VISIBLE
                    }
                    // This runs on every bind of an unfinished countdown, so each rebind requests
                    // the timer tag again.
                    startCountDownTime(page, product, timerMap, onTimeEnd)
                }
            } else {
                // 没有倒计时
                tvProductDescribe?.visibility = View.VISIBLE
                tvCountDown?.visibility = View.INVISIBLE

            }
        }

        /**
         * The subclass hook runs last, so it can override anything set here; countdown visibility
         * is handled by handleCountDown, which the adapter calls after this.
         */
        fun onBind(product: ProductEntity, position: Int) {
            checkSelect(product, position)

            // A missing or blank top script uses GONE, so the row collapses; the other views here
            // use INVISIBLE and keep their space.
            tvProductScript?.visibility =
                if (product.external?.skuTopScript.isNullOrBlank()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            tvProductScript?.text = setDeleteLineText(product.external?.skuTopScript ?: "")
            tvProductName?.text = setDeleteLineText(product.sku.name)


            setPriceAndDescribe(product, position)



            onProductBound(product)
        }

        abstract fun onProductBound(product: ProductEntity)
    }


    /**
     * Timers keyed by tag and shared by every holder. removeData removes a single entry;
     * cancelTimer cancels all timers and clears the map.
     */
    private val mTimerMap = ConcurrentHashMap<String, MyCountDownTimer>()

    /**
     * Called through RemoveRunnable 150 ms after the most recent removal.
     */
    var countDownRemoveItemListener: (() -> Unit)? = null

    /**
     * 是否删除计时结束的item
     */
    var isRemoveCountDownProduct = true

    /**
     * 通知计时结束的item已移除
     */
    inner class RemoveRunnable : Runnable {
        override fun run() {
            countDownRemoveItemListener?.invoke()
        }
    }


    /**
     * Positions index into this list. Binds, clicks and payload updates check its size because it
     * can shrink after a countdown ends.
     */
    val products = mutableListOf<ProductEntity>()

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (position >= products.size) {
            return
        }
        val product = products[position]
        holder.onBind(product, position)
        // The end callback captures this holder and is given the product whose timer ended.
        holder.handleCountDown(productPage, product, mTimerMap, onTimeEnd = {
            // 计时结束
            if (isRemoveCountDownProduct) {
                removeData(it)
            } else {
                // 显示默认文案
                holder.tvCountDown?.visibility = View.INVISIBLE
                holder.tvProductDescribe?.visibility = View.VISIBLE
            }
        })
        // The listener captures the position at bind time; clicking a box that is already selected
        // does nothing.
        holder.itemBox?.setOnClickListener {

            if (holder.itemBox?.isSelected == true) { //当前选中
                Logger2.log(TAG, "点击的当前选中")
                return@setOnClickListener
            }
            // 更新新的位置
            val oldPosition = mSelectPos
            // Assigning runs the setter, which moves the selected flag and fires
            // onSelectProductListener before the refresh below.
            mSelectPos = position
            if (oldPosition != -1) {
                // The payload makes rows refresh only their box's selected state instead of fully
                // rebinding.
                val payload = Bundle()
                payload.putBoolean(EXTRA_NOTIFY_SELECT, true)
                notifyDataDiffChanged(payload)
            }

        }
    }

    /**
     * On a partial update with the select flag, only itemBox.isSelected is refreshed from the
     * product; the other views keep the state set at their last full bind.
     */
    override fun onNotifyDiffViewHolder(
        holder: BaseViewHolder, position: Int, payload: Bundle?
    ) {
        payload?.let { bundle ->
            if (position >= products.size) {
                return@let
            }
            if (bundle.getBoolean(EXTRA_NOTIFY_SELECT, false)) {
                holder.itemBox?.let {
                    it.isSelected = products[position].isCurrentSelected
                }
            }
        }
    }


    /**
     * Removes the product whose countdown ended and deletes its timer entry. If another product
     * was selected, the selection follows it to its new index; if the removed product was
     * selected, the first row becomes selected. Finally the removal notice is scheduled.
     */
    private fun removeData(product: ProductEntity) {
        val indexLastItem = products.indexOf(product)
        // indexOf uses equals, so a product that has already been removed gives -1 and the method
        // returns here.
        if (indexLastItem <= -1 || indexLastItem >= products.size) {
            return
        }
        products.removeAt(indexLastItem)
        notifyItemRemoved(indexLastItem)
        notifyDataSetChanged()
        // The map entry is found again by the tag PaySdkManager gives for this sku and page.
        PaySdkManager.getTimerTag(product.sku, productPage) {
            mTimerMap.remove(it)
        }
        if (products.isNotEmpty()) {
            // Products are compared by sku id. For example, with [A, B, C] and C selected at index
            // 2, removing A finds C at index 1 and sets mSelectPos to 1.
            if (product.sku.id != mSelectProduct?.sku?.id) {
                val index: Int = products.indexOf(mSelectProduct)
                if (index != -1) {
                    mSelectPos = index
                }
            } else {
                //将mSelectPos 修改为第一位
                mSelectPos = 0
                mSelectProduct?.let { current ->
                    Logger2.log(
                        TAG, "倒计时结束后选中 position:${mSelectPos}"
                                + " name:${current.sku.name}"
                    )
                    val payload = Bundle()
                    payload.putBoolean(EXTRA_NOTIFY_SELECT, true)
                    notifyDataDiffChanged(payload)
                }
            }
        }
        // 延迟通知 item 已移除
        val handler = MainHandlerHolder.mainHandler
        // Pending notices that share the token are dropped first, so a burst of removals leads to
        // a single listener call 150 ms after the last one.
        handler.removeCallbacksAndMessages(REMOVE_TOKEN)
        HandlerCompat.postDelayed(handler, RemoveRunnable(), REMOVE_TOKEN, 150)
    }


    /**
     * 取消倒计时
     */
    fun cancelTimer() {
        // Cancels every stored timer and then empties the map, so later binds request new timers.
        for (timer in mTimerMap.values) {
            timer.cancel()
        }
        mTimerMap.clear()
    }


    override fun getItemCount(): Int {
        return products.size
    }


    /**
     * Clamps the value: negatives become 0, and indexes past the end keep the old value (with 3
     * products, setting 5 keeps the current index). Then exactly one product is flagged. With an
     * empty list, products[field] throws, so assign only when products has items.
     */
    var mSelectPos = 0
        set(value) {
            field = when {
                value < 0 -> 0
                value < products.size -> value
                else -> field
            }
            for (productEntity in products) {
                productEntity.isCurrentSelected = false
            }

            val selectProduct = products[field]
            selectProduct.isCurrentSelected = true
            mSelectProduct = selectProduct
            onSelectProductListener?.invoke(selectProduct, field)

        }
    /**
     * The product the setter last selected; removeData uses it to find the selection again after a
     * removal.
     */
    var mSelectProduct: ProductEntity? = null

    /**
     * Receives the selected product and its clamped index on every assignment, including
     * assignments of the same value.
     */
    var onSelectProductListener: ((ProductEntity, Int) -> Any?)? = null

    /**
     * Replaces the list without any notify call. Selection moves to the first product already
     * flagged isCurrentSelected; if none is flagged, mSelectPos and mSelectProduct keep their
     * earlier values.
     */
    fun setProductData(data: List<ProductEntity>) {
        products.clear()
        products.addAll(data)
        val size = products.size
        for (i in 0 until size) {
            if (products[i].isCurrentSelected) {
                mSelectPos = i
                break
            }
        }
    }
}
