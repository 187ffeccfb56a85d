package unnamed

import com.solrodor.kmzs.bean.Shortcut

/**
 * The picture recognition shortcut: the same attachment panel as file recognition, sent with the
 * picture recognition business code.
 */
class RecognizePicHandler(shortcut: Shortcut, homeView: HomeFragment2) : RecognizeFile(shortcut, homeView)
