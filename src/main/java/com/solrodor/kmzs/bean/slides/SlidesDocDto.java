/*
 * Gson DTO for one generated slide deck: ids, status, progress, pages, timestamps kept as strings,
 * and an error text. The deck and outline ids accept both camelCase and snake_case keys, and
 * fileSize runs through FileSizeAdapter so that numeric and string JSON values both land in a
 * String field.
 */
package com.solrodor.kmzs.bean.slides;

import androidx.annotation.Keep;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

@Keep
public class SlidesDocDto {

    /**
     * Kept as a raw JsonElement, so any JSON shape is stored without mapping; it is null when the
     * key is absent.
     */
    @SerializedName("citePending")
    public JsonElement citePending;

    @SerializedName(value = "pptId", alternate = {"ppt_id"})
    public String pptId = "";

    @SerializedName("messageId")
    public String messageId = "";

    @SerializedName("status")
    public String status = "";

    @SerializedName("pages")
    public List<SlidesDocPageDto> pages = new ArrayList<>();

    @SerializedName("progress")
    public int progress = 0;

    @SerializedName("message")
    public String message = "";

    @SerializedName("title")
    public String title = "";

    @SerializedName(value = "outlineId", alternate = {"outline_id"})
    public String outlineId = "";

    @SerializedName("createdAt")
    public String createdAt = "";

    @SerializedName("updatedAt")
    public String updatedAt = "";

    /**
     * The adapter turns a number such as 1024.50 into "1024.5" and passes strings through
     * unchanged.
     */
    @SerializedName("fileSize")
    @JsonAdapter(FileSizeAdapter.class)
    public String fileSize = "";

    @SerializedName("error")
    public String error = "";

    public static final class FileSizeAdapter implements JsonDeserializer<String> {

        @Override
        public String deserialize(
                JsonElement json,
                Type typeOfT,
                JsonDeserializationContext context
        ) throws JsonParseException {

            // Objects and arrays are not JsonPrimitive values, so they map to an empty string.
            if (json == null || json instanceof JsonObject || !(json instanceof JsonPrimitive)) return "";

            JsonPrimitive primitive = json.getAsJsonPrimitive();

            if (primitive.isNumber()) {
                BigDecimal decimal = primitive.getAsBigDecimal();

                // Zero is rebuilt with scale 0 so that 0.00 prints as "0"; other values drop
                // trailing zeros, so 2.500 becomes 2.5, and toPlainString avoids exponent form,
                // turning 1E+3 into "1000".
                if (decimal.signum() == 0) {
                    decimal = new BigDecimal(BigInteger.ZERO, 0);
                } else {
                    decimal = decimal.stripTrailingZeros();
                }

                return decimal.toPlainString();
            }

            if (primitive.isString()) {
                String strValue = primitive.getAsString();
                return strValue != null ? strValue : "";
            }

            // Reached for boolean primitives, so true becomes an empty string.
            return "";
        }
    }
}
