/*
 * Serves every other slot of a shared array as a list of length items, starting at offset; with
 * offset 1, index 2 reads elements[5], and a null slot makes get throw.
 */
package unnamed;

import java.util.Objects;

public final class AlternatingElementList extends AbstractImmutableList {

  public final transient Object[] elements;
  public final transient int offset;
  public final transient int length;

  public AlternatingElementList(Object[] elements, int offset, int length) {
    this.elements = elements;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public final Object get(int index) {
    AppStoreHelper.checkElementIndex(index, length);
    // 每隔一个元素取值，下标为 offset + 2 * index
    Object e = elements[index + index + offset];
    Objects.requireNonNull(e);
    return e;
  }

  @Override
  public final int size() {
    return length;
  }
}
