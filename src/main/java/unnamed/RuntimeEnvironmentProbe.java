package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

import org.commonmark.internal.InlineParserImpl;
import org.commonmark.parser.InlineParser;
import org.commonmark.parser.InlineParserContext;
import org.commonmark.parser.InlineParserFactory;

/**
 * One class implements several callback interfaces. type selects the behaviour, and its meaning
 * differs for each interface.
 */
public final class RuntimeEnvironmentProbe implements EmulatorCheck, InlineParserFactory {
  public final int type;
  public RuntimeEnvironmentProbe(int type) {
    this.type = type;
  }

  /**
   * Types 0 to 3 return 1 when a marker matches, 2 when the value exists but no marker matches,
   * and 0 when the value is missing or empty.
   */
  @Override
  public int detectEmulatorKind() {
    return probe();
  }

  public int probe() {
    switch (type) {
      case 0:
        {
          String value = AndroidUtils.toLowerOrNull(AndroidUtils.getSystemProperty("ro.board.platform"));
          if (!TextUtils.isEmpty(value)) return (value.contains("goldfish") || value.contains("ranchu")) ? 1 : 2;
          return 0;
        }
      case 1:
        {
          String value = AndroidUtils.getSystemProperty("gsm.version.baseband");
          // This value is not lowercased, so the match is case-sensitive.
          if (!TextUtils.isEmpty(value)) return (value.contains("1.0.0.0")) ? 1 : 2;
          return 0;
        }
      case 2:
        {
          String value = AndroidUtils.toLowerOrNull(Build.FINGERPRINT);
          if (!TextUtils.isEmpty(value)) {
            return (value.contains("generic")
                    || value.contains("unknown")
                    || value.contains("emulator")
                    || value.contains("sdk_gphone")
                    || value.contains("vbox"))
                ? 1
                : 2;
          }
          return 0;
        }
      case 3:
        {
          String value = AndroidUtils.toLowerOrNull(Build.PRODUCT);
          if (TextUtils.isEmpty(value)) return 0;
          return (value.contains("google_sdk")
                  || value.contains("sdk_gphone")
                  || value.contains("vbox86p")
                  || value.contains("emulator")
                  || value.contains("simulator")
                  || value.equals("sdk")
                  || value.startsWith("sdk_"))
              ? 1
              : 2;
        }
      default:
        {
          StringBuilder builder = new StringBuilder();
          String value = null;
          try {
            String content;
            // Reads the whole file. A read error or an empty file leaves value null, which yields
            // 0.
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cgroup"))) {
              String line;
              while ((line = reader.readLine()) != null) builder.append(line).append('\n');
              content = builder.length() > 0 ? builder.toString() : null;
            }
            value = content;
          } catch (Exception ignored) {
          }

          if (!TextUtils.isEmpty(value)) {
            String lower = value.toLowerCase(Locale.US);
            // This branch never returns 1. It returns 2 when neither marker is present and 0
            // otherwise.
            if (!lower.contains("docker") && !lower.contains("lxc")) return 2;
          }
          return 0;
        }
    }
  }

  @Override
  final public InlineParser create(InlineParserContext context) {
    // Does not depend on type.
    return new InlineParserImpl(context);
  }

}
