/*
 * TypeToken subclass that keeps the List<SlidesDocPageDto> element type for Gson at runtime.
 */
package com.solrodor.kmzs.business.slides.data.local

import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.slides.SlidesDocPageDto

internal class SlidesDocPagesTypeToken : TypeToken<List<SlidesDocPageDto>>()
