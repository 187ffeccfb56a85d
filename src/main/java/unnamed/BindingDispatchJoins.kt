package unnamed

import com.solrodor.kmzs.business.debug.share.GridSharedActivity

/*
 * The pages whose bindings BindingDispatchLambda inflates, under the names it casts them to.
 */

/** The video model's introduction dialog (kind 10). */
typealias VideoIntroDialog = VideoOptionsDialog

/** The chat model's introduction dialog (kind 15). */
typealias ModelIntroDialog = ModelInfoDialog

/** The picture-generation model's introduction dialog (kind 8). */
typealias WordGenPicIntroDialog = ConfirmDialog3

/** The PPT intent confirmation dialog (kind 17). */
typealias PptIntentConfirmDialog = IntentConfirmDialog

/** The debug grid-share page ([GridSharedActivity]'s content, kind 6). */
typealias GridSharedPage = ChatModelFragment

/** The single-model chat page, whose "model-code" argument the else branch of readStringArgument reads. */
typealias ChatDetailFragmentKt = ChatDetailFragment2
