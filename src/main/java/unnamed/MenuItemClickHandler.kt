/*
 * Turns one menu click into one of a set of actions chosen by an integer fixed when the handler is
 * built. The handler is itself a function from View to Unit, so it can be given to any API that
 * takes a click lambda, and each instance pairs a presenter with one action index. On a click,
 * invoke branches on that index: some branches gate media access behind a runtime permission
 * request, some start an activity with fixed extras, some build and show a dialog, one loads a
 * Lottie animation asset, and many hand a block to CoroutineLauncher together with the host
 * activity's lifecycleScope. The presenter is the only shared state: every numbered branch reads
 * its host activity from it, and branches 0, 1, 3 and 26 also pass the presenter into the helper
 * objects they create. Indexes outside 0 to 28 fall through to a home section query on the
 * presenter.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AgentGatherDetail
import com.solrodor.kmzs.business.agent.AgentGatherActivity
import com.solrodor.kmzs.business.agent.AgentSessionActivity
import com.solrodor.kmzs.business.carryvideo.CarryVideoActivity
import com.solrodor.kmzs.business.debug.GoldJumpActivity
import com.solrodor.kmzs.business.debug.MermaidDetailDebugActivity
import com.solrodor.kmzs.business.debug.NodeDebugActivity
import com.solrodor.kmzs.business.generate.image.detail.ImageDetailActivity
import com.solrodor.kmzs.business.home.mermaid.MermaidDetailActivity
import com.solrodor.kmzs.business.home.tools.RecToolsListActivity
import com.solrodor.kmzs.business.point.PointRecordActivity
import com.solrodor.kmzs.business.product.point.PointInsufficientDialog
import com.solrodor.kmzs.business.storevisit.StoreVisitActivity
import java.math.BigDecimal
import com.airbnb.lottie.LottieCompositionFactory

/**
 * The index is stored as given and never checked at construction; values 0 to 28 each select their
 * own branch, and anything else, negative numbers included, runs the default branch. Both
 * properties are public vals, so a handler cannot be retargeted after it is built.
 */
class MenuItemClickHandler(
    val presenter: ClawAskPresenter,
    val actionIndex: Int
) : (View) -> Unit {

    /**
     * Each branch calls presenter.getActivity() again, so a click acts on whatever container the
     * presenter returns at that moment.
     */
    override fun invoke(view: View) {
        // Kotlin's when runs exactly one branch with no fall-through, so one action runs per
        // click. Adding an action means adding a new index here and building handlers with it,
        // because an unlisted index reaches the default branch quietly instead of failing.
        when (actionIndex) {
            // Index 0 requests access to images through PermissionRequester. Two SwitchLambda
            // callbacks carry the presenter with the codes 0 and 2, and a third lambda forwards
            // its argument to STORAGE_PERMISSION_ACTION; which callback runs for which outcome is
            // decided inside PermissionRequester.
            0 -> {
                // The list is mutable so that a second permission can be appended on newer
                // platforms; each entry wraps the manifest permission name in a PermissionRequest.
                val perms = mutableListOf(PermissionRequest("android.permission.READ_MEDIA_IMAGES"))
                // Partial media access is only requested above API 33
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    // With SDK_INT 34 the list ends up with two entries, while SDK_INT 33 keeps
                    // only READ_MEDIA_IMAGES, because the comparison against TIRAMISU is strictly
                    // greater.
                    perms.add(PermissionRequest("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
                }
                // The activity is read only after the list is complete, and it acts as the owner
                // of the permission request.
                val container: BaseViewBindingActivity = presenter.getActivity()
                // The SwitchLambda callbacks are new objects on each click, so no callback state
                // carries over between two clicks on the same item.
                PermissionRequester.requestPermissionsForOwner(
                    container,
                    perms,
                    SwitchLambda(presenter, 0),
                    SwitchLambda(presenter, 2),
                    { denied -> ActionLambda2.STORAGE_PERMISSION_ACTION(denied) }
                )
            }
            // Index 1 is the video counterpart of index 0: the request has the same shape, but
            // uses READ_MEDIA_VIDEO, SwitchLambda codes 3 and 5, and CAMERA_PERMISSION_ACTION as
            // the last callback.
            1 -> {
                val perms = mutableListOf(PermissionRequest("android.permission.READ_MEDIA_VIDEO"))
                // This is the same strict comparison as in index 0, so on API 33 itself only
                // READ_MEDIA_VIDEO is requested.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    perms.add(PermissionRequest("android.permission.READ_MEDIA_VISUAL_USER_SELECTED"))
                }
                val container: BaseViewBindingActivity = presenter.getActivity()
                // The two SwitchLambda instances differ from those in index 0 only by their codes,
                // so the presenter-side behavior that follows the request is selected by those
                // integers.
                PermissionRequester.requestPermissionsForOwner(
                    container,
                    perms,
                    SwitchLambda(presenter, 3),
                    SwitchLambda(presenter, 5),
                    { denied -> ActionLambda2.CAMERA_PERMISSION_ACTION(denied) }
                )
            }
            // Index 2 opens the points record screen.
            2 -> {
                val noOpTrigger = PointRecordActivity.defaultTab
                // The intent names PointRecordActivity by class, so it resolves inside this app
                // without needing any intent filter.
                val ctx: BaseViewBindingActivity = presenter.getActivity()
                val intent = Intent(ctx, PointRecordActivity::class.java)
                // The "source" extra is always the fixed string "Debug", so a reader of this key
                // cannot tell which caller started the screen.
                intent.putExtra("source", "Debug")
                // Because the start comes from an activity context, no new-task flag is needed,
                // and the null options bundle gives the default transition.
                ContextCompat.startActivity(ctx, intent, null)
            }
            // Index 3 loads a Lottie composition from the app's assets and hands the parsed result
            // to ResultDispatcher2, which gets code 0 and the presenter.
            3 -> {
                val container: BaseViewBindingActivity = presenter.getActivity()
                // addListener registers a success listener only. If the asset is missing or fails
                // to parse, the error goes to failure listeners and this listener is not called.
                // If the task already holds a result, Lottie calls the listener at once.
                LottieCompositionFactory.fromAsset(container, "main/integral_first_main.json")
                    .addListener(ResultDispatcher2(0, presenter))
            }
            // Indexes 4 and 5 start a screen with a bare intent, so those screens receive no
            // extras from here.
            4 -> {
                val container: BaseViewBindingActivity = presenter.getActivity()
                ContextCompat.startActivity(container, Intent(container, NodeDebugActivity::class.java), null)
            }
            5 -> {
                // let only names the activity as it for the intent and the start call; the effect
                // matches index 4.
                presenter.getActivity().let { ContextCompat.startActivity(it, Intent(it, GoldJumpActivity::class.java), null) }
            }
            // Indexes 6, 10, 17 to 22 and 26 to 28 share one pattern: a block goes to
            // CoroutineLauncher.launch together with the activity's lifecycleScope, two nulls and
            // the number 3. Androidx cancels lifecycleScope when that activity is destroyed.
            6 -> {
                // A new FetchUserInfoLambda is created inside the block each time the block runs,
                // and its invokeSuspend result becomes the block's value.
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { FetchUserInfoLambda().invokeSuspend() }, 3)
            }
            // Index 7 opens AgentGatherActivity with no extras.
            7 -> {
                val defaultMode = AgentGatherActivity.defaultMode
                val ctx: BaseViewBindingActivity = presenter.getActivity()
                ContextCompat.startActivity(ctx, Intent(ctx, AgentGatherActivity::class.java), null)
            }
            // Index 8 starts an agent session for an AgentGatherDetail built here in code rather
            // than one loaded from elsewhere.
            8 -> {
                val noOpTrigger = AgentSessionActivity.gatherDetail
                val container: BaseViewBindingActivity = presenter.getActivity()
                // apply sets each field on the new object and returns that same object, so
                // podDetail holds id 1 together with the name, icon address and opening text
                // below.
                val podDetail = AgentGatherDetail().apply {
                    this.id = 1L
                    this.name = "测试智能体"
                    this.icon =
                        "https://media.example/public/2025-11-03/234a031c174e444f8af6702a35fcd843.jpg"
                    this.desc =
                        "开场白：我是你的英语阅读好帮手,我可以为你提供原文翻译、句子分析、短语解释等能力,输入你的需求,我来为你解答。助你考试过过过,金榜提名！"
                }
                // Only the activity and the detail object carry data into the session start; the
                // last two arguments are null.
                DeviceIdServiceHelper.startAgentSession(container, podDetail, null, null)
            }
            9 -> {
                // Index 9 builds the dialog against the current activity and shows it at once;
                // this handler keeps no reference to it afterwards.
                ChatHistoryDialog(presenter.getActivity()).show()
            }
            10 -> {
                // Index 10 passes SearchEntriesLambda(2, null) directly as the block instead of
                // wrapping a call in a lambda, so one instance is created per click, before launch
                // is called.
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, SearchEntriesLambda(2, null), 3)
            }
            11 -> {
                // Index 11 opens ImageDetailActivity.
                val defaultMode = ImageDetailActivity.sharedView
                // This is an explicit intent with three extras, and none of the values depend on
                // the clicked view or on presenter state.
                val ctx: BaseViewBindingActivity = presenter.getActivity()
                val intent = Intent(ctx, ImageDetailActivity::class.java)
                // Both positions are stored as Int extras, so the receiving side must read them as
                // ints; a read with another type, such as getLongExtra, finds no long value and
                // returns its default.
                intent.putExtra("key_pos", 2)
                intent.putExtra("key_parent_pos", 2)
                // key_form carries the string "video" here.
                intent.putExtra("key_form", "video")
                ContextCompat.startActivity(ctx, intent, null)
            }
            12 -> {
                // Index 12 fills the renewal reminder string resource with four fixed arguments,
                // the first and last being the same time text, and shows the result in a
                // RenewalReminderDialog.
                val renewalContent = ChatUtils.getFormattedString(
                    R.string.str_renewal_reminder_content,
                    "3月30日14点00分",
                    "支付宝",
                    "30",
                    "3月30日14点00分"
                )
                // The third constructor argument is the shared showDetailToast value from
                // DismissPopupLambda3, passed through unchanged.
                val dialog = RenewalReminderDialog(
                    presenter.getActivity(),
                    renewalContent,
                    DismissPopupLambda3.showDetailToast
                )
                // show runs right after construction, so the dialog appears over whichever
                // activity the presenter returned above.
                dialog.show()
            }
            13 -> {
                // Index 13 opens the tool list page for one group.
                val routerParams = RecToolsListActivity.INITIAL_INDEX
                val container = presenter.getActivity()
                // The group key "VIDEO_GENERATION" and the display title are fixed strings, and
                // the page is opened through the companion helper rather than through an intent
                // built here.
                RecToolsListActivity.openGroupPage(container, "VIDEO_GENERATION", "AI视频")
            }
            14 -> {
                // Index 14 shows the insufficient-points dialog using the current balance.
                val defaultMode = UserPrefs.lazyPrefs
                // The balance is parsed as text on the next line, so getIntegral returns a string.
                val balance = ClawPptHelper.getBalanceState().getIntegral()
                // Text that BigDecimal cannot parse falls back to zero. For example, "1,200"
                // contains a comma and gives 0, while "1e3" parses as 1000 and "12.50" as 12.50.
                val numericBalance = balance.toBigDecimalOrNull() ?: BigDecimal.ZERO
                // toLong drops any fraction toward zero, so "12.9" gives 12 and "-0.5" gives 0.
                // A value outside the Long range is not clamped, and only its low 64 bits are
                // kept.
                val currency = numericBalance.toLong()
                val noOpTrigger = PointInsufficientDialog.DEFAULT_FLAG
                // The first argument is the fixed 2000 and the second is the truncated balance; a
                // balance of "350.7" gives the dialog 2000 and 350.
                val dialog = PointInsufficientDialog.createInsufficientDialog(2000L, currency, "Debug")
                // The dialog is attached through the activity's support fragment manager under the
                // tag "PointInsufficientDialog", so it can be looked up later by that tag.
                dialog.show(presenter.getActivity().supportFragmentManager, "PointInsufficientDialog")
            }
            15 -> {
                val container: BaseViewBindingActivity = presenter.getActivity()
                // Index 15 starts the carry video flow through AiPptArgsFactory, passing a null
                // second argument and the fixed 14.
                AiPptArgsFactory.startCarryVideoDefault(container, null, 14)
            }
            16 -> {
                val noOpTrigger = StoreVisitActivity.DEFAULT_MODE
                // Index 16 opens the store visit screen through ClawPptHelper, passing only the
                // activity.
                ClawPptHelper.openStoreVisit(presenter.getActivity())
            }
            17 -> {
                // Indexes 17 to 22 each run one sync call through the same launcher; this one
                // creates a new SyncSessionListFetcher every time the block runs.
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { SyncSessionListFetcher().fetch() }, 3)
            }
            18 -> {
                // Indexes 18, 19, 20 and 22 each call one function, with no arguments, directly
                // inside the block.
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { loadSyncDialogList() }, 3)
            }
            19 -> {
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { syncBootstrap() }, 3)
            }
            20 -> {
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { syncBatchDelete() }, 3)
            }
            21 -> {
                // Index 21 passes this into SyncDeleteSessionCoroutine. Inside a lambda, this
                // means the lambda's receiver if the launcher's block type declares one, and
                // otherwise this handler.
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { SyncDeleteSessionCoroutine(this) }, 3)
            }
            22 -> {
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { syncDeleteMessage() }, 3)
            }
            23 -> {
                // Index 23 opens settings through SettingsNavigator with the current activity.
                SettingsNavigator.openSettings(presenter.getActivity())
            }
            24 -> {
                // Index 24 renders a fixed Mermaid flowchart in MermaidDetailActivity.
                val hostActivity: BaseViewBindingActivity = presenter.getActivity()
                // The text is a top-down Mermaid graph. Lines starting with %% are Mermaid
                // comments, <br> splits a node label into two lines, and node ids use one letter
                // per rank, from A at the root to G at the deepest level, numbered within each
                // rank. The style lines at the end give every node of a rank the same colors, so a
                // new node needs its own style line to match its rank, and renaming an id means
                // changing both its edge lines and its style line. Lines are joined with \n, and
                // the last line has no trailing newline.
                val content = "graph TD\n" +
                        "    %% 第一层：界\n" +
                        "    A[动物界<br>Animalia] --> B1[脊索动物门<br>Chordata]\n" +
                        "    A --> B2[节肢动物门<br>Arthropoda]\n" +
                        "    A --> B3[软体动物门<br>Mollusca]\n" +
                        "    A --> B4[环节动物门<br>Annelida]\n" +
                        "    A --> B5[线形动物门<br>Nematoda]\n" +
                        "    A --> B6[扁形动物门<br>Platyhelminthes]\n" +
                        "    A --> B7[腔肠动物门<br>Cnidaria]\n" +
                        "    A --> B8[棘皮动物门<br>Echinodermata]\n" +
                        "\n" +
                        "    %% 第二层：脊索动物门 → 纲\n" +
                        "    B1 --> C1[哺乳纲<br>Mammalia]\n" +
                        "    B1 --> C2[鸟纲<br>Aves]\n" +
                        "    B1 --> C3[爬行纲<br>Reptilia]\n" +
                        "    B1 --> C4[两栖纲<br>Amphibia]\n" +
                        "    B1 --> C5[硬骨鱼纲<br>Osteichthyes]\n" +
                        "    B1 --> C6[软骨鱼纲<br>Chondrichthyes]\n" +
                        "\n" +
                        "    %% 第二层：节肢动物门 → 纲\n" +
                        "    B2 --> C7[昆虫纲<br>Insecta]\n" +
                        "    B2 --> C8[蛛形纲<br>Arachnida]\n" +
                        "    B2 --> C9[甲壳纲<br>Crustacea]\n" +
                        "    B2 --> C10[多足纲<br>Myriapoda]\n" +
                        "\n" +
                        "    %% 第三层：哺乳纲 → 目\n" +
                        "    C1 --> D1[灵长目<br>Primates]\n" +
                        "    C1 --> D2[食肉目<br>Carnivora]\n" +
                        "    C1 --> D3[偶蹄目<br>Artiodactyla]\n" +
                        "    C1 --> D4[啮齿目<br>Rodentia]\n" +
                        "    C1 --> D5[鲸目<br>Cetacea]\n" +
                        "    C1 --> D6[长鼻目<br>Proboscidea]\n" +
                        "\n" +
                        "    %% 第三层：鸟纲 → 目\n" +
                        "    C2 --> D7[雀形目<br>Passeriformes]\n" +
                        "    C2 --> D8[隼形目<br>Falconiformes]\n" +
                        "    C2 --> D9[鹦形目<br>Psittaciformes]\n" +
                        "    C2 --> D10[企鹅目<br>Sphenisciformes]\n" +
                        "\n" +
                        "    %% 第三层：爬行纲 → 目\n" +
                        "    C3 --> D11[有鳞目<br>Squamata]\n" +
                        "    C3 --> D12[龟鳖目<br>Testudines]\n" +
                        "    C3 --> D13[鳄目<br>Crocodylia]\n" +
                        "\n" +
                        "    %% 第三层：昆虫纲 → 目\n" +
                        "    C7 --> D14[鳞翅目<br>Lepidoptera]\n" +
                        "    C7 --> D15[膜翅目<br>Hymenoptera]\n" +
                        "    C7 --> D16[鞘翅目<br>Coleoptera]\n" +
                        "    C7 --> D17[双翅目<br>Diptera]\n" +
                        "    C7 --> D18[蜻蜓目<br>Odonata]\n" +
                        "\n" +
                        "    %% 第四层：灵长目 → 科 → 属 → 种\n" +
                        "    D1 --> E1[人科<br>Hominidae]\n" +
                        "    E1 --> F1[人属<br>Homo]\n" +
                        "    F1 --> G1[智人<br>Homo sapiens]\n" +
                        "    E1 --> F2[黑猩猩属<br>Pan]\n" +
                        "    F2 --> G2[黑猩猩<br>Pan troglodytes]\n" +
                        "    E1 --> F3[大猩猩属<br>Gorilla]\n" +
                        "    F3 --> G3[大猩猩<br>Gorilla gorilla]\n" +
                        "\n" +
                        "    %% 第四层：食肉目 → 科 → 属 → 种\n" +
                        "    D2 --> E2[猫科<br>Felidae]\n" +
                        "    E2 --> F4[豹属<br>Panthera]\n" +
                        "    F4 --> G4[虎<br>Panthera tigris]\n" +
                        "    F4 --> G5[狮<br>Panthera leo]\n" +
                        "    F4 --> G6[豹<br>Panthera pardus]\n" +
                        "    E2 --> F5[猫属<br>Felis]\n" +
                        "    F5 --> G7[家猫<br>Felis catus]\n" +
                        "\n" +
                        "    D2 --> E3[犬科<br>Canidae]\n" +
                        "    E3 --> F6[犬属<br>Canis]\n" +
                        "    F6 --> G8[狼<br>Canis lupus]\n" +
                        "    F6 --> G9[家犬<br>Canis lupus familiaris]\n" +
                        "    F6 --> G10[郊狼<br>Canis latrans]\n" +
                        "\n" +
                        "    D2 --> E4[熊科<br>Ursidae]\n" +
                        "    E4 --> F7[熊属<br>Ursus]\n" +
                        "    F7 --> G11[棕熊<br>Ursus arctos]\n" +
                        "    F7 --> G12[大熊猫<br>Ailuropoda melanoleuca]\n" +
                        "\n" +
                        "    %% 第四层：偶蹄目\n" +
                        "    D3 --> E5[牛科<br>Bovidae]\n" +
                        "    E5 --> F8[牛属<br>Bos]\n" +
                        "    F8 --> G13[家牛<br>Bos taurus]\n" +
                        "    E5 --> F9[山羊属<br>Capra]\n" +
                        "    F9 --> G14[家山羊<br>Capra hircus]\n" +
                        "\n" +
                        "    %% 第四层：雀形目\n" +
                        "    D7 --> E6[麻雀科<br>Passeridae]\n" +
                        "    E6 --> F10[麻雀属<br>Passer]\n" +
                        "    F10 --> G15[家麻雀<br>Passer domesticus]\n" +
                        "\n" +
                        "    D7 --> E7[鸦科<br>Corvidae]\n" +
                        "    E7 --> F11[鸦属<br>Corvus]\n" +
                        "    F11 --> G16[小嘴乌鸦<br>Corvus corone]\n" +
                        "\n" +
                        "    %% 第四层：鳞翅目\n" +
                        "    D14 --> E8[凤蝶科<br>Papilionidae]\n" +
                        "    E8 --> F12[凤蝶属<br>Papilio]\n" +
                        "    F12 --> G17[金凤蝶<br>Papilio machaon]\n" +
                        "\n" +
                        "    D14 --> E9[蚕蛾科<br>Bombycidae]\n" +
                        "    E9 --> F13[家蚕蛾属<br>Bombyx]\n" +
                        "    F13 --> G18[家蚕<br>Bombyx mori]\n" +
                        "\n" +
                        "    %% 第四层：膜翅目\n" +
                        "    D15 --> E10[蜜蜂科<br>Apidae]\n" +
                        "    E10 --> F14[蜜蜂属<br>Apis]\n" +
                        "    F14 --> G19[意大利蜜蜂<br>Apis mellifera]\n" +
                        "\n" +
                        "    D15 --> E11[蚁科<br>Formicidae]\n" +
                        "    E11 --> F15[弓背蚁属<br>Camponotus]\n" +
                        "    F15 --> G20[日本弓背蚁<br>Camponotus japonicus]\n" +
                        "\n" +
                        "    %% 样式：界 - 红色\n" +
                        "    style A fill:#e74c3c,color:#fff,stroke:#c0392b,stroke-width:3px\n" +
                        "\n" +
                        "    %% 样式：门 - 橙色\n" +
                        "    style B1 fill:#e67e22,color:#fff\n" +
                        "    style B2 fill:#e67e22,color:#fff\n" +
                        "    style B3 fill:#e67e22,color:#fff\n" +
                        "    style B4 fill:#e67e22,color:#fff\n" +
                        "    style B5 fill:#e67e22,color:#fff\n" +
                        "    style B6 fill:#e67e22,color:#fff\n" +
                        "    style B7 fill:#e67e22,color:#fff\n" +
                        "    style B8 fill:#e67e22,color:#fff\n" +
                        "\n" +
                        "    %% 样式：纲 - 黄色\n" +
                        "    style C1 fill:#f1c40f,color:#333\n" +
                        "    style C2 fill:#f1c40f,color:#333\n" +
                        "    style C3 fill:#f1c40f,color:#333\n" +
                        "    style C4 fill:#f1c40f,color:#333\n" +
                        "    style C5 fill:#f1c40f,color:#333\n" +
                        "    style C6 fill:#f1c40f,color:#333\n" +
                        "    style C7 fill:#f1c40f,color:#333\n" +
                        "    style C8 fill:#f1c40f,color:#333\n" +
                        "    style C9 fill:#f1c40f,color:#333\n" +
                        "    style C10 fill:#f1c40f,color:#333\n" +
                        "\n" +
                        "    %% 样式：目 - 绿色\n" +
                        "    style D1 fill:#2ecc71,color:#fff\n" +
                        "    style D2 fill:#2ecc71,color:#fff\n" +
                        "    style D3 fill:#2ecc71,color:#fff\n" +
                        "    style D4 fill:#2ecc71,color:#fff\n" +
                        "    style D5 fill:#2ecc71,color:#fff\n" +
                        "    style D6 fill:#2ecc71,color:#fff\n" +
                        "    style D7 fill:#2ecc71,color:#fff\n" +
                        "    style D8 fill:#2ecc71,color:#fff\n" +
                        "    style D9 fill:#2ecc71,color:#fff\n" +
                        "    style D10 fill:#2ecc71,color:#fff\n" +
                        "    style D11 fill:#2ecc71,color:#fff\n" +
                        "    style D12 fill:#2ecc71,color:#fff\n" +
                        "    style D13 fill:#2ecc71,color:#fff\n" +
                        "    style D14 fill:#2ecc71,color:#fff\n" +
                        "    style D15 fill:#2ecc71,color:#fff\n" +
                        "    style D16 fill:#2ecc71,color:#fff\n" +
                        "    style D17 fill:#2ecc71,color:#fff\n" +
                        "    style D18 fill:#2ecc71,color:#fff\n" +
                        "\n" +
                        "    %% 样式：科 - 天蓝色\n" +
                        "    style E1 fill:#3498db,color:#fff\n" +
                        "    style E2 fill:#3498db,color:#fff\n" +
                        "    style E3 fill:#3498db,color:#fff\n" +
                        "    style E4 fill:#3498db,color:#fff\n" +
                        "    style E5 fill:#3498db,color:#fff\n" +
                        "    style E6 fill:#3498db,color:#fff\n" +
                        "    style E7 fill:#3498db,color:#fff\n" +
                        "    style E8 fill:#3498db,color:#fff\n" +
                        "    style E9 fill:#3498db,color:#fff\n" +
                        "    style E10 fill:#3498db,color:#fff\n" +
                        "    style E11 fill:#3498db,color:#fff\n" +
                        "\n" +
                        "    %% 样式：属 - 紫色\n" +
                        "    style F1 fill:#9b59b6,color:#fff\n" +
                        "    style F2 fill:#9b59b6,color:#fff\n" +
                        "    style F3 fill:#9b59b6,color:#fff\n" +
                        "    style F4 fill:#9b59b6,color:#fff\n" +
                        "    style F5 fill:#9b59b6,color:#fff\n" +
                        "    style F6 fill:#9b59b6,color:#fff\n" +
                        "    style F7 fill:#9b59b6,color:#fff\n" +
                        "    style F8 fill:#9b59b6,color:#fff\n" +
                        "    style F9 fill:#9b59b6,color:#fff\n" +
                        "    style F10 fill:#9b59b6,color:#fff\n" +
                        "    style F11 fill:#9b59b6,color:#fff\n" +
                        "    style F12 fill:#9b59b6,color:#fff\n" +
                        "    style F13 fill:#9b59b6,color:#fff\n" +
                        "    style F14 fill:#9b59b6,color:#fff\n" +
                        "    style F15 fill:#9b59b6,color:#fff\n" +
                        "\n" +
                        "    %% 样式：种 - 粉色\n" +
                        "    style G1 fill:#e91e63,color:#fff\n" +
                        "    style G2 fill:#e91e63,color:#fff\n" +
                        "    style G3 fill:#e91e63,color:#fff\n" +
                        "    style G4 fill:#e91e63,color:#fff\n" +
                        "    style G5 fill:#e91e63,color:#fff\n" +
                        "    style G6 fill:#e91e63,color:#fff\n" +
                        "    style G7 fill:#e91e63,color:#fff\n" +
                        "    style G8 fill:#e91e63,color:#fff\n" +
                        "    style G9 fill:#e91e63,color:#fff\n" +
                        "    style G10 fill:#e91e63,color:#fff\n" +
                        "    style G11 fill:#e91e63,color:#fff\n" +
                        "    style G12 fill:#e91e63,color:#fff\n" +
                        "    style G13 fill:#e91e63,color:#fff\n" +
                        "    style G14 fill:#e91e63,color:#fff\n" +
                        "    style G15 fill:#e91e63,color:#fff\n" +
                        "    style G16 fill:#e91e63,color:#fff\n" +
                        "    style G17 fill:#e91e63,color:#fff\n" +
                        "    style G18 fill:#e91e63,color:#fff\n" +
                        "    style G19 fill:#e91e63,color:#fff\n" +
                        "    style G20 fill:#e91e63,color:#fff"
                // The whole text goes to MermaidDetailActivity.start in one call, and this handler
                // neither parses nor checks it.
                MermaidDetailActivity.start(hostActivity, content)
            }
            25 -> {
                // Index 25 sends its own copy of the graph text to the debug Mermaid screen, so
                // the text here and the text in index 24 must be edited together if they are to
                // stay the same.
                val defaultMode = MermaidDetailDebugActivity.sourceType
                val hostActivity: BaseViewBindingActivity = presenter.getActivity()
                val content = "graph TD\n" +
                        "    %% 第一层：界\n" +
                        "    A[动物界<br>Animalia] --> B1[脊索动物门<br>Chordata]\n" +
                        "    A --> B2[节肢动物门<br>Arthropoda]\n" +
                        "    A --> B3[软体动物门<br>Mollusca]\n" +
                        "    A --> B4[环节动物门<br>Annelida]\n" +
                        "    A --> B5[线形动物门<br>Nematoda]\n" +
                        "    A --> B6[扁形动物门<br>Platyhelminthes]\n" +
                        "    A --> B7[腔肠动物门<br>Cnidaria]\n" +
                        "    A --> B8[棘皮动物门<br>Echinodermata]\n" +
                        "\n" +
                        "    %% 第二层：脊索动物门 → 纲\n" +
                        "    B1 --> C1[哺乳纲<br>Mammalia]\n" +
                        "    B1 --> C2[鸟纲<br>Aves]\n" +
                        "    B1 --> C3[爬行纲<br>Reptilia]\n" +
                        "    B1 --> C4[两栖纲<br>Amphibia]\n" +
                        "    B1 --> C5[硬骨鱼纲<br>Osteichthyes]\n" +
                        "    B1 --> C6[软骨鱼纲<br>Chondrichthyes]\n" +
                        "\n" +
                        "    %% 第二层：节肢动物门 → 纲\n" +
                        "    B2 --> C7[昆虫纲<br>Insecta]\n" +
                        "    B2 --> C8[蛛形纲<br>Arachnida]\n" +
                        "    B2 --> C9[甲壳纲<br>Crustacea]\n" +
                        "    B2 --> C10[多足纲<br>Myriapoda]\n" +
                        "\n" +
                        "    %% 第三层：哺乳纲 → 目\n" +
                        "    C1 --> D1[灵长目<br>Primates]\n" +
                        "    C1 --> D2[食肉目<br>Carnivora]\n" +
                        "    C1 --> D3[偶蹄目<br>Artiodactyla]\n" +
                        "    C1 --> D4[啮齿目<br>Rodentia]\n" +
                        "    C1 --> D5[鲸目<br>Cetacea]\n" +
                        "    C1 --> D6[长鼻目<br>Proboscidea]\n" +
                        "\n" +
                        "    %% 第三层：鸟纲 → 目\n" +
                        "    C2 --> D7[雀形目<br>Passeriformes]\n" +
                        "    C2 --> D8[隼形目<br>Falconiformes]\n" +
                        "    C2 --> D9[鹦形目<br>Psittaciformes]\n" +
                        "    C2 --> D10[企鹅目<br>Sphenisciformes]\n" +
                        "\n" +
                        "    %% 第三层：爬行纲 → 目\n" +
                        "    C3 --> D11[有鳞目<br>Squamata]\n" +
                        "    C3 --> D12[龟鳖目<br>Testudines]\n" +
                        "    C3 --> D13[鳄目<br>Crocodylia]\n" +
                        "\n" +
                        "    %% 第三层：昆虫纲 → 目\n" +
                        "    C7 --> D14[鳞翅目<br>Lepidoptera]\n" +
                        "    C7 --> D15[膜翅目<br>Hymenoptera]\n" +
                        "    C7 --> D16[鞘翅目<br>Coleoptera]\n" +
                        "    C7 --> D17[双翅目<br>Diptera]\n" +
                        "    C7 --> D18[蜻蜓目<br>Odonata]\n" +
                        "\n" +
                        "    %% 第四层：灵长目 → 科 → 属 → 种\n" +
                        "    D1 --> E1[人科<br>Hominidae]\n" +
                        "    E1 --> F1[人属<br>Homo]\n" +
                        "    F1 --> G1[智人<br>Homo sapiens]\n" +
                        "    E1 --> F2[黑猩猩属<br>Pan]\n" +
                        "    F2 --> G2[黑猩猩<br>Pan troglodytes]\n" +
                        "    E1 --> F3[大猩猩属<br>Gorilla]\n" +
                        "    F3 --> G3[大猩猩<br>Gorilla gorilla]\n" +
                        "\n" +
                        "    %% 第四层：食肉目 → 科 → 属 → 种\n" +
                        "    D2 --> E2[猫科<br>Felidae]\n" +
                        "    E2 --> F4[豹属<br>Panthera]\n" +
                        "    F4 --> G4[虎<br>Panthera tigris]\n" +
                        "    F4 --> G5[狮<br>Panthera leo]\n" +
                        "    F4 --> G6[豹<br>Panthera pardus]\n" +
                        "    E2 --> F5[猫属<br>Felis]\n" +
                        "    F5 --> G7[家猫<br>Felis catus]\n" +
                        "\n" +
                        "    D2 --> E3[犬科<br>Canidae]\n" +
                        "    E3 --> F6[犬属<br>Canis]\n" +
                        "    F6 --> G8[狼<br>Canis lupus]\n" +
                        "    F6 --> G9[家犬<br>Canis lupus familiaris]\n" +
                        "    F6 --> G10[郊狼<br>Canis latrans]\n" +
                        "\n" +
                        "    D2 --> E4[熊科<br>Ursidae]\n" +
                        "    E4 --> F7[熊属<br>Ursus]\n" +
                        "    F7 --> G11[棕熊<br>Ursus arctos]\n" +
                        "    F7 --> G12[大熊猫<br>Ailuropoda melanoleuca]\n" +
                        "\n" +
                        "    %% 第四层：偶蹄目\n" +
                        "    D3 --> E5[牛科<br>Bovidae]\n" +
                        "    E5 --> F8[牛属<br>Bos]\n" +
                        "    F8 --> G13[家牛<br>Bos taurus]\n" +
                        "    E5 --> F9[山羊属<br>Capra]\n" +
                        "    F9 --> G14[家山羊<br>Capra hircus]\n" +
                        "\n" +
                        "    %% 第四层：雀形目\n" +
                        "    D7 --> E6[麻雀科<br>Passeridae]\n" +
                        "    E6 --> F10[麻雀属<br>Passer]\n" +
                        "    F10 --> G15[家麻雀<br>Passer domesticus]\n" +
                        "\n" +
                        "    D7 --> E7[鸦科<br>Corvidae]\n" +
                        "    E7 --> F11[鸦属<br>Corvus]\n" +
                        "    F11 --> G16[小嘴乌鸦<br>Corvus corone]\n" +
                        "\n" +
                        "    %% 第四层：鳞翅目\n" +
                        "    D14 --> E8[凤蝶科<br>Papilionidae]\n" +
                        "    E8 --> F12[凤蝶属<br>Papilio]\n" +
                        "    F12 --> G17[金凤蝶<br>Papilio machaon]\n" +
                        "\n" +
                        "    D14 --> E9[蚕蛾科<br>Bombycidae]\n" +
                        "    E9 --> F13[家蚕蛾属<br>Bombyx]\n" +
                        "    F13 --> G18[家蚕<br>Bombyx mori]\n" +
                        "\n" +
                        "    %% 第四层：膜翅目\n" +
                        "    D15 --> E10[蜜蜂科<br>Apidae]\n" +
                        "    E10 --> F14[蜜蜂属<br>Apis]\n" +
                        "    F14 --> G19[意大利蜜蜂<br>Apis mellifera]\n" +
                        "\n" +
                        "    D15 --> E11[蚁科<br>Formicidae]\n" +
                        "    E11 --> F15[弓背蚁属<br>Camponotus]\n" +
                        "    F15 --> G20[日本弓背蚁<br>Camponotus japonicus]\n" +
                        "\n" +
                        "    %% 样式：界 - 红色\n" +
                        "    style A fill:#e74c3c,color:#fff,stroke:#c0392b,stroke-width:3px\n" +
                        "\n" +
                        "    %% 样式：门 - 橙色\n" +
                        "    style B1 fill:#e67e22,color:#fff\n" +
                        "    style B2 fill:#e67e22,color:#fff\n" +
                        "    style B3 fill:#e67e22,color:#fff\n" +
                        "    style B4 fill:#e67e22,color:#fff\n" +
                        "    style B5 fill:#e67e22,color:#fff\n" +
                        "    style B6 fill:#e67e22,color:#fff\n" +
                        "    style B7 fill:#e67e22,color:#fff\n" +
                        "    style B8 fill:#e67e22,color:#fff\n" +
                        "\n" +
                        "    %% 样式：纲 - 黄色\n" +
                        "    style C1 fill:#f1c40f,color:#333\n" +
                        "    style C2 fill:#f1c40f,color:#333\n" +
                        "    style C3 fill:#f1c40f,color:#333\n" +
                        "    style C4 fill:#f1c40f,color:#333\n" +
                        "    style C5 fill:#f1c40f,color:#333\n" +
                        "    style C6 fill:#f1c40f,color:#333\n" +
                        "    style C7 fill:#f1c40f,color:#333\n" +
                        "    style C8 fill:#f1c40f,color:#333\n" +
                        "    style C9 fill:#f1c40f,color:#333\n" +
                        "    style C10 fill:#f1c40f,color:#333\n" +
                        "\n" +
                        "    %% 样式：目 - 绿色\n" +
                        "    style D1 fill:#2ecc71,color:#fff\n" +
                        "    style D2 fill:#2ecc71,color:#fff\n" +
                        "    style D3 fill:#2ecc71,color:#fff\n" +
                        "    style D4 fill:#2ecc71,color:#fff\n" +
                        "    style D5 fill:#2ecc71,color:#fff\n" +
                        "    style D6 fill:#2ecc71,color:#fff\n" +
                        "    style D7 fill:#2ecc71,color:#fff\n" +
                        "    style D8 fill:#2ecc71,color:#fff\n" +
                        "    style D9 fill:#2ecc71,color:#fff\n" +
                        "    style D10 fill:#2ecc71,color:#fff\n" +
                        "    style D11 fill:#2ecc71,color:#fff\n" +
                        "    style D12 fill:#2ecc71,color:#fff\n" +
                        "    style D13 fill:#2ecc71,color:#fff\n" +
                        "    style D14 fill:#2ecc71,color:#fff\n" +
                        "    style D15 fill:#2ecc71,color:#fff\n" +
                        "    style D16 fill:#2ecc71,color:#fff\n" +
                        "    style D17 fill:#2ecc71,color:#fff\n" +
                        "    style D18 fill:#2ecc71,color:#fff\n" +
                        "\n" +
                        "    %% 样式：科 - 天蓝色\n" +
                        "    style E1 fill:#3498db,color:#fff\n" +
                        "    style E2 fill:#3498db,color:#fff\n" +
                        "    style E3 fill:#3498db,color:#fff\n" +
                        "    style E4 fill:#3498db,color:#fff\n" +
                        "    style E5 fill:#3498db,color:#fff\n" +
                        "    style E6 fill:#3498db,color:#fff\n" +
                        "    style E7 fill:#3498db,color:#fff\n" +
                        "    style E8 fill:#3498db,color:#fff\n" +
                        "    style E9 fill:#3498db,color:#fff\n" +
                        "    style E10 fill:#3498db,color:#fff\n" +
                        "    style E11 fill:#3498db,color:#fff\n" +
                        "\n" +
                        "    %% 样式：属 - 紫色\n" +
                        "    style F1 fill:#9b59b6,color:#fff\n" +
                        "    style F2 fill:#9b59b6,color:#fff\n" +
                        "    style F3 fill:#9b59b6,color:#fff\n" +
                        "    style F4 fill:#9b59b6,color:#fff\n" +
                        "    style F5 fill:#9b59b6,color:#fff\n" +
                        "    style F6 fill:#9b59b6,color:#fff\n" +
                        "    style F7 fill:#9b59b6,color:#fff\n" +
                        "    style F8 fill:#9b59b6,color:#fff\n" +
                        "    style F9 fill:#9b59b6,color:#fff\n" +
                        "    style F10 fill:#9b59b6,color:#fff\n" +
                        "    style F11 fill:#9b59b6,color:#fff\n" +
                        "    style F12 fill:#9b59b6,color:#fff\n" +
                        "    style F13 fill:#9b59b6,color:#fff\n" +
                        "    style F14 fill:#9b59b6,color:#fff\n" +
                        "    style F15 fill:#9b59b6,color:#fff\n" +
                        "\n" +
                        "    %% 样式：种 - 粉色\n" +
                        "    style G1 fill:#e91e63,color:#fff\n" +
                        "    style G2 fill:#e91e63,color:#fff\n" +
                        "    style G3 fill:#e91e63,color:#fff\n" +
                        "    style G4 fill:#e91e63,color:#fff\n" +
                        "    style G5 fill:#e91e63,color:#fff\n" +
                        "    style G6 fill:#e91e63,color:#fff\n" +
                        "    style G7 fill:#e91e63,color:#fff\n" +
                        "    style G8 fill:#e91e63,color:#fff\n" +
                        "    style G9 fill:#e91e63,color:#fff\n" +
                        "    style G10 fill:#e91e63,color:#fff\n" +
                        "    style G11 fill:#e91e63,color:#fff\n" +
                        "    style G12 fill:#e91e63,color:#fff\n" +
                        "    style G13 fill:#e91e63,color:#fff\n" +
                        "    style G14 fill:#e91e63,color:#fff\n" +
                        "    style G15 fill:#e91e63,color:#fff\n" +
                        "    style G16 fill:#e91e63,color:#fff\n" +
                        "    style G17 fill:#e91e63,color:#fff\n" +
                        "    style G18 fill:#e91e63,color:#fff\n" +
                        "    style G19 fill:#e91e63,color:#fff\n" +
                        "    style G20 fill:#e91e63,color:#fff"
                val intent = Intent(hostActivity, MermaidDetailDebugActivity::class.java)
                // The graph travels as the "key_mermaid_source" string extra. Intent extras pass
                // through a binder transaction, and that transaction's size limit bounds how large
                // this text can grow.
                intent.putExtra("key_mermaid_source", content)
                // The screen is started the same way as the others, from the activity and with no
                // options bundle.
                ContextCompat.startActivity(hostActivity, intent, null)
            }
            26 -> {
                // Index 26 builds a FetchRecommendPopupJob around the presenter inside the block,
                // so the job gets the same presenter this handler holds.
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { FetchRecommendPopupJob(presenter).run() }, 3)
            }
            27 -> {
                // Index 27 calls loadChatModels with no arguments inside the block.
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { loadChatModels() }, 3)
            }
            28 -> {
                // Index 28's block only calls the HomeSectionGroupsQuery constructor, so whatever
                // runs comes from that object's initialization.
                CoroutineLauncher.launch(presenter.getActivity().lifecycleScope, null, null, { HomeSectionGroupsQuery() }, 3)
            }
            else -> {
                // The default branch handles any index outside 0 to 28, such as 29 or -1. It asks
                // the presenter for the home section query with the "RECOMMEND" key and a fixed
                // title, and unlike every numbered branch it does not fetch the activity first.
                presenter.launchHomeSectionQuery("RECOMMEND", "全能助手")
            }
        }
    }
}
