/*
 * Chat box container that inflates layout_chat_box and sets up its RecyclerView with a
 * WeltLastLinearLayoutManager, no item animator and a ChatBoxScrollListener. It has two layout
 * modes. Multi-module shows the module icon and name, with tighter padding and a 12 dp rounded
 * decoration. Single-module hides them and uses 20 dp corners with wider padding. applyModuleMode
 * switches modes and rebuilds decoration and spacing only when the mode actually changes.
 */
package com.solrodor.kmzs.session

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.WeltLastLinearLayoutManager
import unnamed.ChatBoxScrollListener
import unnamed.ChatSession
import unnamed.ThemedDrawableBuilder
import unnamed.dp

class ChatBoxLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * This body runs after the property initializers, so multiModule is already true here and the
     * multi-module layout is applied first.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.layout_chat_box, this)
        chatList = findViewById(R.id.chat_list)
        moduleIcon = findViewById(R.id.iv_module_icon)
        moduleName = findViewById(R.id.tv_module_name)
        if (multiModule) {
            applyMultiModuleLayout()
        } else {
            applySingleModuleLayout()
        }
        layoutManager = WeltLastLinearLayoutManager(context)
        chatList.layoutManager = layoutManager
        // With no item animator, items change without the default add, remove or change
        // animations.
        chatList.itemAnimator = null
        chatList.addOnScrollListener(ChatBoxScrollListener(this))
    }

    var mRepository: ChatSession? = null

    val layoutManager: WeltLastLinearLayoutManager

    /**
     * Current mode; true selects the layout with icon and name.
     */
    private var multiModule = true

    val chatList: RecyclerView

    val moduleIcon: AppCompatImageView

    val moduleName: AppCompatTextView

    private fun setMultiModuleMode(mode: Boolean) {
        multiModule = mode
        moduleIcon.visibility = if (multiModule) View.VISIBLE else View.GONE
        moduleName.visibility = if (multiModule) View.VISIBLE else View.GONE
    }

    fun applyModuleMode(mode: Boolean) {
        // Read before setMultiModuleMode overwrites the flag: visibility is applied on every call,
        // but the layout only on a change.
        val needUpdate = multiModule != mode
        setMultiModuleMode(mode)
        if (needUpdate) {
            if (multiModule) {
                applyMultiModuleLayout()
            } else {
                applySingleModuleLayout()
            }
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun applyMultiModuleLayout() {
        for (i in 0 until chatList.itemDecorationCount) {
            chatList.removeItemDecorationAt(i)
        }
        // The decoration is a transparent ThemedDrawableBuilder drawable with a 12 dp corner
        // radius.
        val dividerBuilder = ThemedDrawableBuilder(context)
        dividerBuilder.setBackgroundColor(R.color.transparent)
        dividerBuilder.cornerRadius = 12.dp
        chatList.addItemDecoration(dividerBuilder.build())
        val chatListLayoutParams = chatList.layoutParams as ViewGroup.MarginLayoutParams
        // Multi-module spacing is a 5 dp top margin and 5 dp top padding with 6 dp sides;
        // single-module uses a 0 dp margin, 29 dp top padding and 15 dp sides.
        chatListLayoutParams.topMargin = 5.dp
        chatList.setPadding(6.dp, 5.dp, 6.dp, 0.dp)
    }

    fun applySingleModuleLayout() {
        for (i in 0 until chatList.itemDecorationCount) {
            chatList.removeItemDecorationAt(i)
        }

        val dividerBuilder = ThemedDrawableBuilder(context)
        dividerBuilder.setBackgroundColor(R.color.transparent)
        // A larger radius than the 12 dp used in multi-module mode.
        dividerBuilder.cornerRadius = 20.dp
        chatList.addItemDecoration(dividerBuilder.build())
        val chatListLayoutParams = chatList.layoutParams as ViewGroup.MarginLayoutParams
        chatListLayoutParams.topMargin = 0.dp
        chatList.setPadding(15.dp, 29.dp, 15.dp, 0.dp)
    }

}
