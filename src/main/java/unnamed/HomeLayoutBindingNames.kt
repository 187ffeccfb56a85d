package unnamed

/**
 * The view names GenVideoFragment2 reads on the fragment_gen_video binding. HomeLayoutBinding holds
 * the same views under its own field names, in the order GenVideoFragment2 passes them in.
 */
val HomeLayoutBinding.rootLayout get() = rootView
val HomeLayoutBinding.audioGroup get() = radioGroup
val HomeLayoutBinding.bgMask get() = divider
val HomeLayoutBinding.bottomArea get() = contentLayout
val HomeLayoutBinding.channelArea get() = tabBar
val HomeLayoutBinding.chatList get() = recyclerView
val HomeLayoutBinding.disableAudio get() = firstRadioButton
val HomeLayoutBinding.durationArea get() = firstRow
val HomeLayoutBinding.durationList get() = horizontalList
val HomeLayoutBinding.enabledAudio get() = secondRadioButton
val HomeLayoutBinding.flModelState get() = frameContainer
val HomeLayoutBinding.funArea get() = rowM
val HomeLayoutBinding.funPic get() = rowN
val HomeLayoutBinding.funRefer get() = rowO
val HomeLayoutBinding.funStartEnd get() = rowP
val HomeLayoutBinding.funText get() = rowQ
val HomeLayoutBinding.imeTouchArea get() = separator
val HomeLayoutBinding.inputArea get() = inputView
val HomeLayoutBinding.inputBlurView get() = blurView
val HomeLayoutBinding.ivArrow get() = iconU
val HomeLayoutBinding.ivArrowRequirement get() = iconV
val HomeLayoutBinding.ivChannel get() = iconW
val HomeLayoutBinding.ivFun get() = iconX
val HomeLayoutBinding.ivFunArrow get() = iconY
val HomeLayoutBinding.ivLoading get() = animationView
val HomeLayoutBinding.ivRatioArrow get() = iconA
val HomeLayoutBinding.ivResolutionArrow get() = iconB
val HomeLayoutBinding.ivRetryLoad get() = iconC
val HomeLayoutBinding.llMultiModel get() = layoutD
val HomeLayoutBinding.llSingleModel get() = layoutE
val HomeLayoutBinding.ratioArea get() = rowF
val HomeLayoutBinding.ratioList get() = horizontalListG
val HomeLayoutBinding.requirementOptions get() = rowH
val HomeLayoutBinding.resolutionArea get() = rowI
val HomeLayoutBinding.resolutionList get() = horizontalListJ
val HomeLayoutBinding.innerRootLayout get() = layoutK
val HomeLayoutBinding.scrollToBottomBox get() = rowL
val HomeLayoutBinding.selectRequireArea get() = scrollView
val HomeLayoutBinding.tvAudioTag get() = textN
val HomeLayoutBinding.tvBottomNotify get() = textO
val HomeLayoutBinding.tvChannel get() = textP
val HomeLayoutBinding.tvDuration get() = textQ
val HomeLayoutBinding.tvDurationTag get() = textR
val HomeLayoutBinding.tvFun get() = textS
val HomeLayoutBinding.tvFunTag get() = textT
val HomeLayoutBinding.tvIntegralCount get() = textU
val HomeLayoutBinding.tvRatio get() = textV
val HomeLayoutBinding.tvRatioTag get() = textW
val HomeLayoutBinding.tvResolution get() = textX
val HomeLayoutBinding.tvResolutionTag get() = textY
val HomeLayoutBinding.tvWelcome get() = textZ
val HomeLayoutBinding.welcomeLayout get() = rowD0

// Names the click handlers use for the same views: the option panel's section titles and the page
// root that hosts the voice input.
val HomeLayoutBinding.tvSelectDuration get() = textR
val HomeLayoutBinding.tvSelectResolution get() = textY
val HomeLayoutBinding.tvSelectRatio get() = textW
val HomeLayoutBinding.tvSelectOption get() = textT
val HomeLayoutBinding.voiceAsrContainer get() = rootView
val HomeLayoutBinding.arrowView get() = iconU
