@file:JvmName("ClawAttachKindKt")

package com.solrodor.kmzs.bean

import androidx.annotation.StringRes

/** 附件大类枚举（见 [ClawAttachKind]） */
fun HomeFileBean.clawAttachKind(): ClawAttachKind =
    ClawAttachKind.from(mFileType, mFileName)

/** 格式副标（见 [ClawAttachKind.formatTypeLabelRes]）；与 [clawAttachKind] 无直接一一对应 */
@StringRes
fun HomeFileBean.clawFormatTypeLabelRes(): Int =
    ClawAttachKind.formatTypeLabelRes(mFileType, mFileName)
