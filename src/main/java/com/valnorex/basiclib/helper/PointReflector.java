package com.valnorex.basiclib.helper;

import android.graphics.PointF;

public class PointReflector {
  /**
   * Calculates the reflection point of a point about a line.
   *
   * @param lineP1        A point on the line.
   * @param lineP2        Another point on the line.
   * @param originalPoint The point to reflect.
   * @return The reflection of the original point about the line defined by lineP1 and lineP2.
   */
  public PointF reflectPoint(PointF lineP1, PointF lineP2, PointF originalPoint) {
    // The line is written as a*x + b*y + c = 0 through both points.
    float a = lineP2.y - lineP1.y;
    float b = lineP1.x - lineP2.x;
    float c = lineP2.x * lineP1.y - lineP1.x * lineP2.y;
    float x = originalPoint.x;
    float y = originalPoint.y;
    float ax = a * x;
    float by = b * y;
    float axPlusByPlusC = ax + by + c;
    // Zero when the two line points coincide, which makes the result NaN or infinite.
    float aSquaredPlusBSquared = a * a + b * b;
    // Reflecting (0,1) over the line from (0,0) to (1,0): a=0, b=-1, c=0, so the result is (0,-1).
    float reflectionX = x - 2 * a * axPlusByPlusC / aSquaredPlusBSquared;
    float reflectionY = y - 2 * b * axPlusByPlusC / aSquaredPlusBSquared;
    return new PointF(reflectionX, reflectionY);
  }
}
