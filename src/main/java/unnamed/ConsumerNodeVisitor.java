/*
 * jsoup NodeVisitor whose head passes the consumer, node and depth to Element.d when mode is 0 and
 * to Node.a otherwise; both fields are final, so the choice holds for the whole traversal.
 */
package unnamed;

import org.jsoup.helper.Consumer;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

public final class ConsumerNodeVisitor implements NodeVisitor {
  public final int mode;
  public final Consumer action;

  public ConsumerNodeVisitor(Consumer consumer, int op) {
    this.mode = op;
    this.action = consumer;
  }

  @Override
  public void head(Node node, int i) {
    int mode = this.mode;
    Consumer action = this.action;
    switch (mode) {
      case 0:
        Element.d(action, node, i);
        break;
      default:
        Node.a(action, node, i);
        break;
    }
  }
}
