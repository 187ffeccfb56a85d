/*
 * Two static helpers: one detaches click handling from a variant view binding, and the other turns
 * a timestamp string into epoch milliseconds by trying a number and then date-time formats in a
 * fixed order.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public abstract class ViewTimeUtils {

  /**
   * The root gets setClickable(false) after its listener is cleared because setOnClickListener,
   * even with null, marks a non-clickable view clickable. The other three views only lose their
   * listeners.
   */
  public static final void clearClickListeners(VariantViewBinding viewBinding) {
    viewBinding.getConstraintRootLayout().setOnClickListener(null);
    viewBinding.getConstraintRootLayout().setClickable(false);
    ((AppCompatTextView) viewBinding.nameView).setOnClickListener(null);
    ((LinearLayoutCompat) viewBinding.headerView).setOnClickListener(null);
    ((LinearLayoutCompat) viewBinding.contentView).setOnClickListener(null);
  }

  // Accepts epoch seconds or millis, then ISO instant, offset or local date-time; 0 when unparsable
  public static final long parseTimestampMillis(String str) {
    Object longOrNull;
    // Blank or whitespace-only input returns 0 at once.
    if (StringsKt.isBlank(str)) {
      return 0L;
    }
    Long longOrNull2 = StringsKt.toLongOrNull(str);
    if (longOrNull2 != null) {
      if (((Number) longOrNull2).longValue() <= 0) {
        longOrNull2 = null;
      }
      if (longOrNull2 != null) {
        long longValue = ((Number) longOrNull2).longValue();
        // Values below 10^10 count as seconds, so 42 gives 42000, while 20000000000 is already in
        // millis and is returned as is. Zero and negative numbers skip this return and go on to
        // the date parsers.
        return longValue < 10000000000L ? longValue * 1000 : longValue;
      }
    }
    String trim = StringsKt.trim(str).toString();
    // After trimming, if the text has a space but no T, the first space becomes T so the text fits
    // ISO form.
    boolean containsChar = trim.indexOf(' ') >= 0;
    String str2 = trim;
    if (containsChar) {
      str2 = trim;
      if (trim.indexOf('T') < 0) {
        str2 = trim.replaceFirst(" ", "T");
      }
    }
    // Each parser runs inside a Kotlin Result, so a parse exception only moves on to the next
    // format.
    try {
      Result.Companion companion = Result.Companion;
      longOrNull =
          Result.constructor_impl(Long.valueOf(Instant.parse(str2).toEpochMilli()));
    } catch (Throwable th) {
      Result.Companion companion2 = Result.Companion;
      longOrNull = Result.constructor_impl(ResultKt.createFailure(th));
    }
    if (true ^ Result.isFailure_impl(longOrNull)) {
      longOrNull2 = (Long) longOrNull;
    }
    // The offset date-time form is tried only when the Instant form failed.
    if (longOrNull2 == null) {
      try {
        Result.Companion companion3 = Result.Companion;
        longOrNull =
            Result.constructor_impl(
                Long.valueOf(OffsetDateTime.parse(str2).toInstant().toEpochMilli()));
      } catch (Throwable th2) {
        Result.Companion companion4 = Result.Companion;
        longOrNull = Result.constructor_impl(ResultKt.createFailure(th2));
      }
      if (true ^ Result.isFailure_impl(longOrNull)) {
        longOrNull2 = (Long) longOrNull;
      }
      if (longOrNull2 == null) {
        try {
          // In the last attempt only the first 19 characters are kept, which drops fractions and
          // zone suffixes. The time is read in the device's default zone, so the result varies
          // with that zone.
          longOrNull =
              Result.constructor_impl(
                  Long.valueOf(
                      LocalDateTime
                          .parse(
                              StringsKt.take(str2, 19),
                              DateTimeFormatter.ofPattern(
                                  "yyyy-MM-dd'T'HH:mm:ss"))
                          .atZone(ZoneId
                                              .systemDefault())
                          .toInstant()
                          .toEpochMilli()));
        } catch (Throwable th3) {
          Result.Companion companion6 = Result.Companion;
          longOrNull = Result.constructor_impl(ResultKt.createFailure(th3));
        }
        if (true ^ Result.isFailure_impl(longOrNull)) {
          longOrNull2 = (Long) longOrNull;
        }
        if (longOrNull2 == null) {
          return 0L;
        }
      }
    }
    return ((Number) longOrNull2).longValue();
  }
}
