/*
 * TypeToken subclass that keeps the List<SlidesSourceItem> element type for Gson at runtime.
 */
package com.solrodor.kmzs.business.slides

import com.google.gson.reflect.TypeToken

import unnamed.SlidesSourceItem

internal class SourceItemsTypeToken : TypeToken<List<SlidesSourceItem>>()
