package unnamed

import org.commonmark.node.Node

class CachedMarkdownNode(node: Node, md5: String) {

    /** 解析后的 Markdown AST 节点 */
    val node: Node = node

    /** 节点对应内容的 MD5 校验值 */
    var md5: String = md5

    /**
     * Every new entry starts valid; the flag can be cleared later without changing node or md5.
     */
    var valid: Boolean = true
}
