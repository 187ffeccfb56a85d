/*
 * Gson TypeToken subclass that keeps List<SolveProblemListItem> available at runtime for parsing.
 */
package com.solrodor.kmzs.session

import com.google.gson.reflect.TypeToken
import com.solrodor.kmzs.bean.SolveProblemListItem

internal class SessionManagerMultiSolveHandleProblemListItemsListType1 : TypeToken<List<SolveProblemListItem>>()
