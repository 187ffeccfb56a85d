/*
 * Reads a shape object with keys c, v, i and o into ShapeData: a closed flag, vertex points, and
 * in and out tangent points, each list parsed with the given scale. Each tangent is an offset
 * added to its vertex to get an absolute control point. One cubic curve is built per segment from
 * vertex i-1 to vertex i, plus a closing segment back to the first vertex when closed is set.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapeDataParser implements ValueParser {

  public static final ShapeDataParser INSTANCE = new ShapeDataParser();

  /**
   * The name order fixes the switch cases below: 0 is c (closed flag), 1 is v (vertices), 2 is i
   * (in tangents), 3 is o (out tangents).
   */
  public static final BinaryBitmap NAMES = BinaryBitmap.of("c", "v", "i", "o");

  @Override
  public final Object parse(ConfigSourceAlt reader, float scale) throws CodecException {
    // Token 1 opens an array around the shape, token 2 closes it.
    if (reader.peek() == 1) {
      reader.beginArray();
    }

    boolean closed = false;
    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;
    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsArray = JsonParsers.parsePoints(reader, scale);
          break;
        case 2:
          inTangents = JsonParsers.parsePoints(reader, scale);
          break;
        case 3:
          outTangents = JsonParsers.parsePoints(reader, scale);
          break;
        default:
          // Unknown keys are skipped together with their values, so the loop can go on to the next
          // key.
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    if (reader.peek() == 2) {
      reader.endArray();
    }

    // All three lists are required even when empty, so a missing key fails here instead of
    // producing a partial shape.
    if (pointsArray == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    // With no vertices the result is an empty open shape at the origin, and closed is ignored.
    if (pointsArray.isEmpty()) {
      return new ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
    }

    int length = pointsArray.size();
    PointF vertex = pointsArray.get(0);
    // Sized for length curves: length-1 open segments plus the optional closing one.
    List<CubicCurveData> cubicCurveData = new ArrayList<>(length);
    // The tangent lists need at least as many entries as the vertices, or get throws. Example with
    // vertices A, B, C: curves A to B and B to C, the first using A+out[0] and B+in[1] as control
    // points.
    for (int i = 1; i < length; i++) {
      PointF vertex2 = pointsArray.get(i);
      PointF prevVertex = pointsArray.get(i - 1);
      PointF cp1 = outTangents.get(i - 1);
      PointF cp2 = inTangents.get(i);

      PointF shapeCp1 = PointFUtils.addPoints(prevVertex, cp1);
      PointF shapeCp2 = PointFUtils.addPoints(vertex2, cp2);
      cubicCurveData.add(new CubicCurveData(shapeCp1, shapeCp2, vertex2));
    }

    // The closing curve uses the last vertex's out tangent and the first vertex's in tangent. With
    // a single vertex, it loops from that point back to itself.
    if (closed) {
      PointF vertex2 = pointsArray.get(0);
      PointF prevVertex = pointsArray.get(length - 1);
      PointF cp1 = outTangents.get(length - 1);
      PointF cp2 = inTangents.get(0);

      PointF shapeCp1 = PointFUtils.addPoints(prevVertex, cp1);
      PointF shapeCp2 = PointFUtils.addPoints(vertex2, cp2);
      cubicCurveData.add(new CubicCurveData(shapeCp1, shapeCp2, vertex2));
    }

    // The first vertex is the start point; each curve stores only its end vertex.
    return new ShapeData(vertex, closed, cubicCurveData);
  }
}
