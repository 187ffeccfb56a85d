package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorReport;
import unnamed.FieldKey;
import unnamed.JsonAdapter;
import unnamed.JsonDeserializationContext;
import unnamed.JsonDeserializer;
import unnamed.JsonElement;
import unnamed.JsonObjectLike;
import unnamed.JsonPrimitiveValue;

/**
 * String fields start as "" and pages as an empty list; citePending has no default.
 */
@Keep
public class SlidesDocDto {

    /**
     * Kept as a raw element and left unparsed; null when nothing sets it.
     */
    @FieldKey("citePending")
    public JsonElement citePending;

    /**
     * Also matched under the snake_case spelling listed in alternate; same for outlineId.
     */
    @FieldKey(value = "pptId", alternate = {"ppt_id"})
    public String pptId = "";

    @FieldKey("messageId")
    public String messageId = "";

    @FieldKey("status")
    public String status = "";

    @FieldKey("pages")
    public List<SlidesDocPageDto> pages = new ArrayList<>();

    @FieldKey("progress")
    public int progress = 0;

    @FieldKey("message")
    public String message = "";

    @FieldKey("title")
    public String title = "";

    @FieldKey(value = "outlineId", alternate = {"outline_id"})
    public String outlineId = "";

    @FieldKey("createdAt")
    public String createdAt = "";

    @FieldKey("updatedAt")
    public String updatedAt = "";

    /**
     * The adapter turns numeric or string input into a String, so a number never lands here as a
     * number.
     */
    @FieldKey("fileSize")
    @JsonAdapter(FileSizeAdapter.class)
    public String fileSize = "";

    @FieldKey("error")
    public String error = "";

    /**
     * Never returns null; anything it cannot read becomes "".
     */
    public static final class FileSizeAdapter implements JsonDeserializer {

        @Override
        public String deserialize(
                JsonElement json,
                Type typeOfT,
                JsonDeserializationContext context
        ) throws ErrorReport {

            // Null, objects and any other non-primitive, such as arrays, all give "".
            if (json == null || json instanceof JsonObjectLike || !(json instanceof JsonPrimitiveValue)) return "";

            JsonPrimitiveValue primitive = json.getAsPrimitive();
            Object value = primitive.value;

            // Numbers print in plain notation without trailing zeros: 1024.50 gives "1024.5",
            // 1.0E3 gives "1000".
            if (value instanceof Number) {
                BigDecimal decimal = primitive.getAsBigDecimal();

                // Zero is rebuilt with scale 0, so a zero such as 0.00 prints as "0".
                if (decimal.signum() == 0) {
                    decimal = new BigDecimal(BigInteger.ZERO, 0);
                } else {
                    decimal = decimal.stripTrailingZeros();
                }

                return decimal.toPlainString();
            }

            // Strings pass through unchanged, so "1.50" stays "1.50".
            if (value instanceof String) {
                String strValue = primitive.getAsString();
                return strValue != null ? strValue : "";
            }

            // Booleans and other primitive kinds give "".
            return "";
        }
    }
}
