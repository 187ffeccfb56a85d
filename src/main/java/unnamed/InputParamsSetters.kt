package unnamed

import com.solrodor.kmzs.business.aippt.bean.InputParams

/** The setters [FilterPickedLambda] (the PPT params bar) writes a picked option with. */
fun InputParams.setPageNums(value: String) {
    pageNums = value
}

fun InputParams.setLanguage(value: String) {
    language = value
}

fun InputParams.setStyle(value: String) {
    style = value
}
