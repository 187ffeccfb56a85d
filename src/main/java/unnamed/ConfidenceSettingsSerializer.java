/*
 * Serializes a ConfidenceConfig through a ConversionContext using three field descriptors that are
 * built once in the static initializer. Each descriptor pairs a field name with a map keyed by
 * ConverterType.class that holds a ConverterKey. The keys are tagged 1, 2 and 3 in declaration
 * order.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class ConfidenceSettingsSerializer implements Converter {
    public static final ConfidenceSettingsSerializer INSTANCE = new ConfidenceSettingsSerializer();
    public static final FieldDescriptor identifyLanguageDescriptor;
    public static final FieldDescriptor identifyAllLanguagesDescriptor;
    public static final FieldDescriptor confidenceDescriptor;

    static {
        ConverterDefault fieldKey = ConverterDefault.DEFAULT;
        // All three descriptors use ConverterDefault.DEFAULT; only the tag number and the name
        // differ between them.
        HashMap firstMap = PayUtils2.singletonMap(ConverterType.class, new ConverterKey(1, fieldKey));
        identifyLanguageDescriptor = new FieldDescriptor("identifyLanguageConfidenceThreshold", PayUtils2.unmodifiableCopy(firstMap));
        ConverterDefault secondFieldKey = ConverterDefault.DEFAULT;
        HashMap secondMap = PayUtils2.singletonMap(ConverterType.class, new ConverterKey(2, secondFieldKey));
        identifyAllLanguagesDescriptor = new FieldDescriptor("identifyAllLanguagesConfidenceThreshold", PayUtils2.unmodifiableCopy(secondMap));
        ConverterDefault thirdFieldKey = ConverterDefault.DEFAULT;
        HashMap thirdMap = PayUtils2.singletonMap(ConverterType.class, new ConverterKey(3, thirdFieldKey));
        confidenceDescriptor = new FieldDescriptor("confidenceThreshold", PayUtils2.unmodifiableCopy(thirdMap));
    }

    @Override
    public final void write(Object value, Object writer) throws IOException {
        // Both arguments are cast. A value that is not a ConfidenceConfig, or a writer that is not
        // a ConversionContext, throws ClassCastException.
        ConfidenceConfig config = (ConfidenceConfig) value;
        ConversionContext node = (ConversionContext) writer;
        // The two language thresholds are always added as null. Only confidenceThreshold is read
        // from the config, and as a boxed Float it may itself be null.
        node.add(identifyLanguageDescriptor, null);
        node.add(identifyAllLanguagesDescriptor, null);
        Float confidence = config.confidenceThreshold;
        node.add(confidenceDescriptor, confidence);
    }
}
