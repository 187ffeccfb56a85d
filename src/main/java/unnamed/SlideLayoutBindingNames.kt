package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.solrodor.kmzs.R

/**
 * The view names CarryRecordAdapter reads on the item_carry_record binding (SlideLayoutBinding
 * variant 4). SlideLayoutBinding holds the same views under its own field names, in the order
 * CarryRecordAdapter passes them in.
 */
val SlideLayoutBinding.btnAction: TextView get() = list.findViewById(R.id.btn_action)
val SlideLayoutBinding.btnDelete get() = image
val SlideLayoutBinding.btnEditAgain get() = footer as LinearLayout
val SlideLayoutBinding.cardCover get() = card as MaterialCardView
val SlideLayoutBinding.cbSelect get() = content as ImageView
val SlideLayoutBinding.ivCover get() = panel as ImageView
val SlideLayoutBinding.ivPlay get() = frame as ImageView
val SlideLayoutBinding.layoutActionBar get() = actions as LinearLayout
val SlideLayoutBinding.layoutStatus get() = icon as LinearLayout
val SlideLayoutBinding.tvStatusSub get() = badge
val SlideLayoutBinding.tvStatusTitle get() = status
val SlideLayoutBinding.tvTime get() = title
val SlideLayoutBinding.tvTitle get() = subtitle
val SlideLayoutBinding.vScrim get() = action
val SlideLayoutBinding.vSelectMask get() = webContent
