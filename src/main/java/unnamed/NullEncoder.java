/*
 * Singleton converter whose class setup builds a one-entry property map tying ConverterTag to a
 * key made from 1 and ConverterDefault.DEFAULT.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public final class NullEncoder implements Converter {
  public static final NullEncoder INSTANCE;

  static {
    NullEncoder instance = new NullEncoder();
    INSTANCE = instance;
    ConverterDefault defaultInstance = ConverterDefault.DEFAULT;
    ConverterKey key = new ConverterKey(1, defaultInstance);
    HashMap map = new HashMap<>();
    map.put(ConverterTag.class, key);
    // The property map is built but not kept.
    Collections.unmodifiableMap(new HashMap<>(map));
  }

  @Override
  public void write(Object value, Object context) {
    PayUtils2.castNullAny(value);
    ConversionContext ctx = (ConversionContext) context;
    throw null;
  }
}
