/*
 * Generic load state; because T is covariant, the Nothing-typed Idle, Loading and Failed fit any
 * LoadResult<T>.
 */
package com.solrodor.kmzs.bean

/**
 * 加载结果
 * 通用的加载状态数据容器
 */
sealed class LoadResult<out T> {
    object Idle : LoadResult<Nothing>()
    object Loading : LoadResult<Nothing>()
    data class Success<T>(val data: T) : LoadResult<T>()
    data class Failed(val throwable: Throwable? = null) : LoadResult<Nothing>()
}
