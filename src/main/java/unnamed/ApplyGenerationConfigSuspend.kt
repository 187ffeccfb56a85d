/*
 * Applies a home action's preset to the image-generation screen once two pending jobs finish. It
 * narrows the channel model selection to the action's default model and copies that selection into
 * the tips adapter. It fills the input with the preset text and stores aspect ratio, image count
 * and style in GenImagePrefs, falling back to defaults when a value doesn't fit. It then refreshes
 * the model views and summary, and shows the keyboard after CoroutineLauncher.delay(200).
 */
package unnamed

suspend fun DelayedHost.applyGenerationConfig(inputObj: GenerationInput) {
        // Both jobs are joined before any state is read; a null job is skipped.
        viewModelJobA?.join()
        viewModelJobB?.join()

        // Throws ClassCastException for any other GenerationInput; after this line inputObj is
        // smart-cast.
        inputObj as HomeFunctionAction
        // 从 functionModel.code 中获取默认模型
        val defaultModelCode = inputObj.functionModel?.code ?: ""
        // A blank code, or one not found in cachedModels, leaves the model selection unchanged.
        if (defaultModelCode.isNotBlank()) {
            // 尝试更新模型代码
            ImageConfigHolder.channelModels?.cachedModels?.firstOrNull { 
                it.code == defaultModelCode 
            }?.let { defaultModel ->
                ImageConfigHolder.channelModels?.updateModels(
                    mutableListOf(defaultModel),
                    true
                )
                // The adapter is filled from models as read after updateModels, not from
                // defaultModel directly.
                ImageConfigHolder.channelModels?.models?.let { selectedModels ->
                    tipsHelper?.let { helper ->
                        val adapter = helper.modelAdapter
                        adapter.selectedModels.clear()
                        adapter.selectedModels.addAll(selectedModels)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        inputObj.homePreChildObj?.let { child ->
            val defaultText = child.defaultText.orEmpty()
            if (defaultText.isNotBlank()) {
                binding().edInput.setText(defaultText)
            }

            // 应用额外配置
            child.extraConfig?.let { config ->
                // 设置宽高比
                ImageConfigHolder.channelModels?.let {
                    if (it.commonAspectRatios().contains(config.aspectRatio)) {
                        GenImagePrefs
                            .instance
                            .putString("image_ratio", config.aspectRatio)
                        modelListAdapter?.selectOption(config.aspectRatio)
                    } else {
                        GenImagePrefs
                            .instance
                            .putString("image_ratio", "9:16")
                        modelListAdapter?.selectOption("9:16")
                    }


                    // 设置图片数量
                    val output = config.outPutImageCount
                    // The strictest model limits the count: limits of 4 and 2 give maxAllowed 2,
                    // so a requested 3 stores 1, not 2. With no models the limit is 1.
                    val maxAllowed = it.models.minOfOrNull { it.maxOutputImageCount } ?: 1
                    if (output <= maxAllowed) {
                        GenImagePrefs
                            .instance
                            .setImageCount(output)
                    } else {
                        GenImagePrefs
                            .instance
                            .setImageCount(1)
                    }
                }
                // 设置风格
                val styleList = GenImagePrefs.instance.getImageStyleList()
                if (styleList.isNotEmpty()) {
                    // An unmatched styleId falls back to the first style; an empty list leaves the
                    // stored style untouched.
                    val selected = styleList.firstOrNull { it.id.toLong() == config.styleId }
                        ?: styleList.first()
                    GenImagePrefs.instance
                        .putString("image_style", JsonHelper.toJson(selected))
                }
            }
        }

        // 刷新 UI 状态
        refreshModelViews(); updateSelectSummary()
        // 延迟一段时间后请求键盘
        CoroutineLauncher.delay(200)
        showKeyboard()
    }
