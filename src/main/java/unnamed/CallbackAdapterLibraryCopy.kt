package unnamed

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

// Moved out of CallbackAdapter: jsoup's text-accumulating visitor (Element.text() internals); nothing
// in the app calls it and it needs library-internal members no file holds. Out of the build.
object CallbackAdapterLibraryCopy {

    class Visitor(val owner: Any) : NodeVisitor {
        override fun head(node: Node, depth: Int) {
            Element.c(owner as StringBuilder, node, depth)
        }

    }
}
