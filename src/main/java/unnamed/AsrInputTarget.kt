package unnamed

/** The screen that takes the text of a voice input (VoiceAsrView.setOnActionListener). */
interface AsrInputTarget
