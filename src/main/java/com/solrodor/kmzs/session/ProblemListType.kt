package com.solrodor.kmzs.session

/** The Gson type token of the solve stream's "problem_list" artifact (a list of SolveProblemListItem). */
internal typealias ProblemListType = SessionManagerMultiSolveHandleProblemListItemsListType1
