/*
 * Marker subclass of BackgroundColorSpan, so selection highlights can be found by type.
 */
package com.solrodor.kmzs.business.home.selecttext

import android.text.style.BackgroundColorSpan

internal class SelectionHighlightSpan(color: Int) : BackgroundColorSpan(color)
