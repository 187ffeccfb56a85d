package unnamed

import com.solrodor.kmzs.bean.HomePreChildObj

/**
 * Prompt and home function the main screen hands to the AI image tab before switching to it.
 */
data class GenerationData(val prompt: String?, val homeChild: HomePreChildObj?) : GenerationInput()
