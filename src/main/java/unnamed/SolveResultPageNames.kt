package unnamed

import com.solrodor.kmzs.business.camera.solve.history.SolveHistoryActivity

// Names the solve result page (SolveResultPage) reads, for the classes that do the job.

/** Puts text on the clipboard (copyToClipboard). */
typealias IntentDispatcher = ClipboardHelper

/** The photo-solve history page (start, VALUE_FROM_SOLVE). */
typealias GenerationHistoryActivity = SolveHistoryActivity

/** One problem of a solved photo: its number, answer and state. */
typealias SolveProblemItem = ProblemUi

/**
 * What the bottom hint of each problem page shows: nothing yet (None), nothing at all (Close), the
 * error of each failed problem (PerItemError), or a "continue generating" link that resumes a
 * broken stream (ContinueGenerate).
 */
enum class SolveGenerateAction { None, Close, PerItemError, ContinueGenerate }
