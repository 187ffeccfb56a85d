/*
 * Builds the built-in default model and picks which model from a list should stay selected.
 */
@file:JvmName("ClawModelBeanKt")

package com.solrodor.kmzs.bean

fun defaultClawModel(): ClawModelBean = ClawModelBean(
    id = ClawModelBean.DEFAULT_ID,
    label = ClawModelBean.DEFAULT_LABEL,
    provider = ClawModelBean.DEFAULT_PROVIDER,
)

/**
 * 若 [saved] 仍在可用清单中则保留；否则取 [ClawModelBean.isFactoryDefault] 的模型，再否则取首个可用模型；
 * 无可用模型时返回 null。
 */
fun List<ClawModelBean>.resolveSelectedModel(saved: ClawModelBean?): ClawModelBean? {
    // Only available models with a non-blank id are candidates.
    val active = filter { it.isActive() && !it.id.isNullOrBlank() }
    if (active.isEmpty()) return null
    // A null saved model, or one with a null id, matches nothing, because every candidate id is
    // non-blank.
    return active.find { it.id == saved?.id }
        ?: active.find { it.isFactoryDefault() }
        ?: active.first()
}
