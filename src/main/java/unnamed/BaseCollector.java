/*
 * Lets a decoded element hold only TextNode children; adding any other node makes addChild throw
 * DecodeException.
 */
package unnamed;

public abstract class BaseCollector extends BaseRecord {

    @Override
    public final void addChild(ElementNode tag) throws DecodeException {

        if(tag instanceof TextNode) {
          children.add(tag);
        } else {
            throw new DecodeException("Text content elements cannot contain " + tag + " elements.");
        }
    }
}
