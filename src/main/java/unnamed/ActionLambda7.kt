/*
 * Routes callbacks to many screens through one function object: caseId picks the behaviour and
 * target is cast to the type that case needs. invoke(Any?) is the entry point. Some cases run
 * their logic directly and return a value. Others cast the argument to View or Throwable and hand
 * it to the matching overload, which switches on caseId again. Because of that second switch, a
 * View case missing from invoke(View) falls into its else branch and is treated as closing a
 * HomeRecommendDialog.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.media3.transformer.Transformer
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.bean.AiModelGroupBean
import com.solrodor.kmzs.bean.AiModelTypeBean
import com.solrodor.kmzs.bean.VideoModel
import com.solrodor.kmzs.business.generate.video.dialog.SelectVideoModelFragment
import com.solrodor.kmzs.business.home.dialog.HomeRecommendDialog
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda

/**
 * caseId must match the concrete type of target, because every branch casts target without
 * checking it first.
 */
class ActionLambda7(@JvmField val caseId: Int, @JvmField val target: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (caseId) {

            2 -> {
                invoke(p1 as Throwable?)
                return Unit
            }

            3 -> {
                invoke(p1 as View)
                return Unit
            }

            4 -> {
                invoke(p1 as Throwable?)
                return Unit
            }

            5 -> {
                // Matches entries that reference this model or whose reference was cleared
                val entry = p1 as Map.Entry<*, *>
                // The === check compares identity, so a distinct but equal view model does not
                // match; the branch returns a Boolean instead of Unit.
                return (entry.value as WeakReference<*>).get() === (target as VideoScriptViewModel) || (entry.value as WeakReference<*>).get() == null
            }

            6 -> {
                invoke(p1 as View)
                return Unit
            }

            7 -> {
                invoke(p1 as View)
                return Unit
            }

            8 -> {
                invoke(p1 as View)
                return Unit
            }

            9 -> {
                invoke(p1 as Throwable?)
                return Unit
            }

            11 -> {
                invoke(p1 as View)
                return Unit
            }

            13 -> {
                invoke(p1 as View)
                return Unit
            }

            14 -> {
                // Only true reveals the result; false leaves the page unchanged.
                val b = p1 as Boolean?
                if (b!!) {
                    val fragment = target as GenVideoDetailPage
                    // The flag is set before showResult so it is already true while showResult
                    // runs, and the placeholder is made fully transparent first.
                    fragment.isResultReady = true
                    fragment.binding.placeholderView.alpha = 0.0f
                    fragment.showResult()
                }
                return Unit
            }

            15 -> {
                invoke(p1 as View)
                return Unit
            }

            16 -> {
                invoke(p1 as View)
                return Unit
            }

            18 -> {
                invoke(p1 as View)
                return Unit
            }

            19 -> {
                invoke(p1 as View)
                return Unit
            }

            20 -> {
                invoke(p1 as View)
                return Unit
            }

            21 -> {
                invoke(p1 as View)
                return Unit
            }

            22 -> {
                invoke(p1 as View)
                return Unit
            }

            23 -> {
                val code = p1 as String
                val list = (target as FeelingHistory).columns[code]
                // A code with no column gives an empty list rather than null.
                return list ?: emptyList<Any>()
            }

            24 -> {
                invoke(p1 as View)
                return Unit
            }

            25 -> {
                invoke(p1 as View)
                return Unit
            }

            26 -> {
                invoke(p1 as View)
                return Unit
            }

            27 -> {
                val bean = p1 as AiModelGroupBean
                val adapter = target as ModelListAdapter
                adapter.groupChoice.mGroupModelBean = bean
                // Clearing first means the choices reflect only the newly selected group.
                adapter.groupChoice.mChoiceModels.clear()
                val models = bean.models
                for (model: AiModelBean in models) {
                    val typeBean: AiModelTypeBean? = adapter.typeMap[model.code]
                    // Models whose code is missing from typeMap are skipped. For example, with
                    // codes A, B and C and typeMap holding only A and C, two choices are added.
                    if (typeBean != null) {
                        val mChoiceModels = adapter.groupChoice.mChoiceModels
                        val aiModelBean = typeBean.aiModelBean
                        mChoiceModels.add(aiModelBean)
                    }
                }
                // With no listener set, the selection is stored but nobody is notified.
                adapter.onGroupSelected?.invoke(adapter.groupChoice)
                return Unit
            }

            28 -> {
                val context: Context = target as FragmentActivity
                val tag = context.getString(R.string.str_permission_save_pic_tag)
                val info = context.getString(R.string.str_permission_save_pic_info)
                // Both texts come from the activity's string resources, so they follow its current
                // locale.
                return PermissionExtInfo(tag, info)
            }

            else -> {
                // Catches every caseId not handled above, including any unknown value; the numeric
                // argument is narrowed to Int before it reaches the listener.
                val intValue = (p1 as Number).toInt()
                val dialog = target as OptionPickerDialog
                dialog.onSelected?.invoke(intValue)
                // The dialog is dismissed after the listener runs, even when no listener is set.
                dialog.dismiss()
                return Unit
            }
        }
    }

    fun invoke(view: View) {
        when (caseId) {

            7 -> {
                (target as WebDomainDialog).dismiss()
                return
            }

            8 -> {
                val dialog = target as ActionDialog
                // The callback runs before the dialog closes.
                dialog.callback.invoke()
                dialog.dismiss()
                return
            }

            18 -> {
                val fragment = target as SelectVideoModelFragment
                val binding = fragment.binding!!
                // getChildAdapterPosition returns -1 for a view it cannot place, so the bounds
                // check below drops that case and any stale index at or past the list size.
                val position = (binding.recyclerView as RecyclerView).getChildAdapterPosition(view)
                val items = fragment.adapter.models
                if (position >= 0 && position < items.size) {
                    val context = view.context
                    val model: VideoModel = items[position]
                    VideoOptionsDialog(context, model).show()
                }
                return
            }

            19 -> {
                (target as VideoOptionsDialog).dismiss()
                return
            }

            20 -> {
                (target as IndicatorOneFragment).guideViewModel.pageIndexLiveData.value = 1
                return
            }

            21 -> {
                try {
                    val context = (target as GuideThreeFragmentDelegate).fragment.requireContext()
                    val bundle = Bundle()
                    // Tags the launch so the opened screen can tell it came from the guide.
                    bundle.putString("open_sub_source", "guide")
                    MainLauncher.open(context, bundle)
                } catch (e: Exception) {
                    // Opening the subscription page is best effort
                }
                return
            }

            22 -> {
                (target as IndicatorTwoFragment).guideViewModel.pageIndexLiveData.value = 2
                return
            }

            25 -> {
                (target as ChoiceModelDialog).dismiss()
                return
            }

            else -> {
                val dialog = target as HomeRecommendDialog
                // The close reason is recorded before dismissing, so it is set while the dismissal
                // is handled; dismissAllowingStateLoss also works after the host state has been
                // saved.
                dialog.closeType = "close_button"
                dialog.dismissAllowingStateLoss()
                return
            }
        }
    }

    /**
     * The throwable is ignored: every caseId that reaches here cancels the Transformer held in
     * target.
     */
    fun invoke(e: Throwable?) {
        when (caseId) {

            else -> {
                (target as Transformer).cancel()
                return
            }
        }
    }
}
