package unnamed

/** Type of ChatPanel.pickerHolder; the panel keeps each picker in its own field, so nothing is read from it. */
class AutomationPickerHolder
