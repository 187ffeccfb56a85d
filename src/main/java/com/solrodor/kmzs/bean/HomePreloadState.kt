/*
 * Snapshot of home preloading: the section groups' load result, a shortcut flag, and a load result
 * per string key.
 */
package com.solrodor.kmzs.bean

data class HomePreloadState(
    val sectionGroups: LoadResult<List<SectionGroupBean>> = LoadResult.Idle,
    val hasShortcuts: Boolean = false,
    val sectionItems: Map<String, LoadResult<List<HomePreChildObj>>> = emptyMap()
)
