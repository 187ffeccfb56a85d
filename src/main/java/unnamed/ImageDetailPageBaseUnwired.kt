package unnamed

// Moved out of ImageDetailPageBase: the abstract loadContent() hook. No file calls it and no page
// implements it (the pages load their entries in onCreate); kept here unchanged, out of the build.
abstract class ImageDetailPageBaseUnwired {
    abstract fun loadContent()
}
