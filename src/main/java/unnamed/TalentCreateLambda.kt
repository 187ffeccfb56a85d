/*
 * Suspend lambda that asks CarryVideoRepository to generate a talent card from requestParams and
 * records the outcome and duration in analytics. On success it returns the created talent to the
 * host activity as a result Intent and finishes that activity; on failure it shows a toast.
 * invokeSuspend is a state machine on label: state 0 starts the request, and state 1 resumes with
 * the request's result. startMs is copied to a field because the local value does not survive
 * suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.Intent
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.CarryVideoTalentBean
import kotlinx.coroutines.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class TalentCreateLambda(
    val `this$0`: TalentAiFragment,
    val requestParams: Map<String, Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var startMs: Long = 0L
    var label: Int = 0
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = TalentCreateLambda(`this$0`, requestParams, completion as Continuation<Any?>)
        lambda.scope = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as TalentCreateLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended: Any = COROUTINE_SUSPENDED
        val startMs: Long
        val created: CarryVideoTalentBean?
        when (this.label) {
            0 -> {
                result.getOrThrow()
                startMs = System.currentTimeMillis()
                // 请求失败时按 null 处理
                created = try {
                    this.startMs = startMs
                    this.label = 1
                    val response = CarryVideoRepository.instance.generateTalentCard(requestParams, this)
                    // label is already 1 when the repository suspends, so the resumed call runs
                    // branch 1 and reads the saved startMs.
                    if (response === coroutine_suspended) {
                        return coroutine_suspended
                    }
                    response as CarryVideoTalentBean?
                } catch (ce: CancellationException) {
                    throw ce
                } catch (th: Throwable) {
                    null
                }
            }

            1 -> {
                startMs = this.startMs
                created = try {
                    result.getOrThrow() as CarryVideoTalentBean?
                } catch (ce: CancellationException) {
                    throw ce
                } catch (th: Throwable) {
                    null
                }
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reports success as created != null. The reason is "network_error" on failure and empty
        // on success, and the elapsed time runs from startMs; a start at 1000 and an end at 2500
        // report 1500 ms.
        AnalyticsEvents.trackPresenterCreateResult(
            "ai",
            created != null,
            if (created == null) "network_error" else "",
            System.currentTimeMillis() - startMs
        )
        if (created != null) {
            ToastUtils2.showResourcePriority(R.string.str_ai_talent_generating_toast)
            val result = Intent().apply {
                putExtra("extra_talent_id", created.id)
                putExtra("extra_talent_task_id", created.genTaskId)
                putExtra("extra_talent_photo_url", created.photoUrl)
                putExtra("extra_talent_name", created.talentName)
                putExtra("extra_talent_selected", created.selected)
                putExtra("extra_talent_create_time", created.createTime)
                putExtra("extra_talent_update_time", created.updateTime)
                putExtra("extra_talent_status", created.mapUiStatus())
            }
            // -1 equals Activity.RESULT_OK, so the caller receives a successful result carrying
            // the extras above.
            `this$0`.getHostActivity().setResult(-1, result)
            `this$0`.getHostActivity().finish()
        } else {
            ToastUtils2.showResourcePriority(
                R.string.str_ai_talent_failed_toast
            )
        }
        return Unit
    }
}
