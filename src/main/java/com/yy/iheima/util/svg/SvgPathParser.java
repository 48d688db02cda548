/*
 * Turns an SVG path-data string into an android.graphics.Path. parsePathData walks the string with
 * a PathDataScanner, reading one command and its numbers per loop turn. It keeps the current
 * point, the start of the current subpath and the last curve control point, so relative commands
 * and the smooth S and T forms resolve to absolute coordinates. Elliptical arcs go to addArcTo,
 * which converts the SVG endpoint form to a center, radii and angles for Path.arcTo.
 */
package com.yy.iheima.util.svg;

import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import javax.xml.parsers.SAXParserFactory;

public class SvgPathParser {
    private static final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
    static float dpi = 72.0f;

    /**
     * Returns a new Path on each call; an unknown command letter is logged and skipped instead of
     * stopping the parse.
     */
    public static Path parse(String d) {
        return parsePathData(d);
    }

    private static Path parsePathData(String d) {
        int length = d.length();
        PathDataScanner scanner = new PathDataScanner(d, 0);
        scanner.skipSeparators();
        Path path = new Path();
        RectF bounds = new RectF();
        // Current point in absolute coordinates, updated by every command so relative commands can
        // be converted.
        float lastX = 0.0f;
        float lastY = 0.0f;
        // Last control point of the previous curve, either a cubic's second control or a
        // quadratic's control, reflected by S and T; after any non-curve segment it equals the
        // current point.
        float quadraticControlPointX = 0.0f;
        float quadraticControlPointY = 0.0f;
        // Absolute start of the current subpath, where Z returns the current point.
        float startX = 0.0f;
        float startY = 0.0f;
        // Starts as an unrecognized letter, so numbers before any command fall to the default
        // branch.
        char lastCommand = 'x';
        while (scanner.position < length) {
            char command = d.charAt(scanner.position);
            // A number without a command letter repeats the previous command; a repeated moveto becomes a lineto.
            if (Character.isDigit(command) || command == '.' || command == '-') {
                if (lastCommand == 'M') {
                    command = 'L';
                } else if (lastCommand == 'm') {
                    command = 'l';
                } else {
                    command = lastCommand;
                }
            } else {
                // Only a command letter is consumed here; in the implicit-repeat case the scanner
                // stays on the number so nextFloat reads it.
                scanner.advance();
            }
            path.computeBounds(bounds, true);
            // Set to 1 by C, S, Q and T and to 0 by every other command, arcs included.
            int curveSegment;
            switch (command) {
                case 'M':
                case 'm':
                    startX = scanner.nextFloat();
                    startY = scanner.nextFloat();
                    if (command == 'm') {
                        // For current point (10,10), "m 5 5" moves by (5,5) and the subpath start
                        // becomes the absolute (15,15).
                        path.rMoveTo(startX, startY);
                        startY = lastY + startY;
                        startX += lastX;
                    } else {
                        path.moveTo(startX, startY);
                    }
                    curveSegment = 0;
                    lastY = startY;
                    lastX = startX;
                    break;
                case 'Z':
                case 'z':
                    // Closing returns the current point to the subpath start, so following
                    // relative commands measure from there.
                    path.close();
                    lastY = startY;
                    lastX = startX;
                    curveSegment = 0;
                    break;
                case 'L':
                case 'l': {
                    float newX = scanner.nextFloat();
                    float newY = scanner.nextFloat();
                    if (command == 'l') {
                        path.rLineTo(newX, newY);
                        curveSegment = 0;
                        lastX = newX + lastX;
                        lastY = newY + lastY;
                    } else {
                        path.lineTo(newX, newY);
                        curveSegment = 0;
                        lastX = newX;
                        lastY = newY;
                    }
                    break;
                }
                case 'H':
                case 'h': {
                    float newX = scanner.nextFloat();
                    if (command == 'h') {
                        path.rLineTo(newX, 0.0f);
                        lastX = newX + lastX;
                        curveSegment = 0;
                    } else {
                        // Absolute H keeps the current y; absolute V below likewise keeps the
                        // current x.
                        path.lineTo(newX, lastY);
                        lastX = newX;
                        curveSegment = 0;
                    }
                    break;
                }
                case 'V':
                case 'v': {
                    float newY = scanner.nextFloat();
                    if (command == 'v') {
                        path.rLineTo(0.0f, newY);
                        curveSegment = 0;
                        lastY = newY + lastY;
                    } else {
                        path.lineTo(lastX, newY);
                        curveSegment = 0;
                        lastY = newY;
                    }
                    break;
                }
                case 'C':
                case 'c': {
                    float ctrlX1 = scanner.nextFloat();
                    float ctrlY1 = scanner.nextFloat();
                    quadraticControlPointX = scanner.nextFloat();
                    quadraticControlPointY = scanner.nextFloat();
                    float newX = scanner.nextFloat();
                    float newY = scanner.nextFloat();
                    // Relative forms offset all three points by the current point as it stood
                    // before this segment.
                    if (command == 'c') {
                        quadraticControlPointX += lastX;
                        newX += lastX;
                        ctrlY1 += lastY;
                        quadraticControlPointY += lastY;
                        newY += lastY;
                        ctrlX1 += lastX;
                    }
                    // The second control point stays in quadraticControlPointX/Y for a following S
                    // to reflect.
                    path.cubicTo(ctrlX1, ctrlY1, quadraticControlPointX, quadraticControlPointY, newX, newY);
                    curveSegment = 1;
                    lastX = newX;
                    lastY = newY;
                    break;
                }
                case 'S':
                case 's': {
                    float ctrlX2 = scanner.nextFloat();
                    float ctrlY2 = scanner.nextFloat();
                    float newX = scanner.nextFloat();
                    float newY = scanner.nextFloat();
                    if (command == 's') {
                        ctrlX2 += lastX;
                        newX += lastX;
                        ctrlY2 += lastY;
                        newY += lastY;
                    }
                    // The first control point is the previous control point reflected about the current point.
                    path.cubicTo(lastX * 2.0f - quadraticControlPointX, 2.0f * lastY - quadraticControlPointY, ctrlX2, ctrlY2, newX, newY);
                    curveSegment = 1;
                    // Saved only after the cubicTo, so the reflection used the previous curve's
                    // control point; current (10,0) with previous control (8,0) gave a first
                    // control of (12,0).
                    quadraticControlPointX = ctrlX2;
                    quadraticControlPointY = ctrlY2;
                    lastX = newX;
                    lastY = newY;
                    break;
                }
                case 'Q':
                case 'q': {
                    quadraticControlPointX = scanner.nextFloat();
                    quadraticControlPointY = scanner.nextFloat();
                    float newX = scanner.nextFloat();
                    float newY = scanner.nextFloat();
                    if (command == 'q') {
                        newX += lastX;
                        newY += lastY;
                        quadraticControlPointX += lastX;
                        quadraticControlPointY += lastY;
                    }
                    path.quadTo(quadraticControlPointX, quadraticControlPointY, newX, newY);
                    curveSegment = 1;
                    lastX = newX;
                    lastY = newY;
                    break;
                }
                case 'T':
                case 't': {
                    float newX = scanner.nextFloat();
                    float newY = scanner.nextFloat();
                    if (command == 't') {
                        newX += lastX;
                        newY += lastY;
                    }
                    // The control point is the previous control point reflected about the current point.
                    quadraticControlPointX = 2.0f * lastX - quadraticControlPointX;
                    quadraticControlPointY = 2.0f * lastY - quadraticControlPointY;
                    // The reflected point is kept as the control, so a chain of T commands keeps
                    // reflecting; after a non-curve segment the reflection lands on the current
                    // point itself and the segment is straight.
                    path.quadTo(quadraticControlPointX, quadraticControlPointY, newX, newY);
                    curveSegment = 1;
                    lastX = newX;
                    lastY = newY;
                    break;
                }
                case 'A':
                case 'a': {
                    float rx = scanner.nextFloat();
                    float ry = scanner.nextFloat();
                    float theta = scanner.nextFloat();
                    // Flags are read as numbers and cast, so only values whose integer part is 1
                    // count as set.
                    int largeArc = (int) scanner.nextFloat();
                    int sweep = (int) scanner.nextFloat();
                    float curX = scanner.nextFloat();
                    float curY = scanner.nextFloat();
                    // Only the endpoint is relative; radii and rotation are used as given.
                    if (command == 'a') {
                        curX += lastX;
                        curY += lastY;
                    }
                    // lastX and lastY still hold the arc's start here; they are updated only after
                    // the call.
                    addArcTo(path, lastX, lastY, curX, curY, rx, ry, theta, largeArc == 1, sweep == 1);
                    curveSegment = 0;
                    lastY = curY;
                    lastX = curX;
                    break;
                }
                default:
                    Log.w("SVG", "Invalid path command: " + command);
                    // Skips one more character so the loop always advances, even when the unknown
                    // command came from a number with no valid previous command, which nothing
                    // else would consume.
                    scanner.advance();
                    curveSegment = 0;
                    break;
            }
            // After a segment that is not a curve, the control point for reflection is the current point.
            if (curveSegment == 0) {
                quadraticControlPointY = lastY;
                quadraticControlPointX = lastX;
            }
            scanner.skipSeparators();
            // The substituted command is remembered, so after M every further bare coordinate pair
            // stays a lineto.
            lastCommand = command;
        }
        return path;
    }

    // Converts an SVG endpoint arc to center parameterization and adds it to the path.
    private static void addArcTo(Path path, double x1, double y1, double x2, double y2, double rx, double ry, double angle, boolean largeArcFlag, boolean sweepFlag) {
        // Half the chord, rotated by minus angle, gives the start point (x1p, y1p) relative to the
        // chord midpoint in the ellipse's own axes.
        double halfDx = (x1 - x2) / 2.0d;
        double halfDy = (y1 - y2) / 2.0d;
        double angleRad = Math.toRadians(angle % 360.0d);
        double cosAngle = Math.cos(angleRad);
        double sinAngle = Math.sin(angleRad);
        double x1p = cosAngle * halfDx + sinAngle * halfDy;
        double y1p = halfDx * -sinAngle + halfDy * cosAngle;
        rx = Math.abs(rx);
        ry = Math.abs(ry);
        double rx_sq = rx * rx;
        double ry_sq = ry * ry;
        double x1_sq = x1p * x1p;
        double y1_sq = y1p * y1p;
        double radiiCheck = x1_sq / rx_sq + y1_sq / ry_sq;
        // A sum above 1 means the radii cannot span the endpoints, so both are scaled by its
        // square root until the ellipse just fits; endpoints (0,0) and (4,0) with rx = ry = 1 and
        // angle 0 give x1p = -2, y1p = 0, a sum of 4 and radii of 2.
        if (radiiCheck > 1.0d) {
            rx *= Math.sqrt(radiiCheck);
            ry *= Math.sqrt(radiiCheck);
            ry_sq = ry * ry;
            rx_sq = rx * rx;
        }
        // Of the two possible centers, largeArc equal to sweep picks the negative root.
        double sign = largeArcFlag == sweepFlag ? -1.0d : 1.0d;
        double sq = (rx_sq * ry_sq - rx_sq * y1_sq - ry_sq * x1_sq) / (ry_sq * x1_sq + rx_sq * y1_sq);
        // Clamping keeps rounding after scaling from producing NaN; in the example sq is 0, so the
        // center is the chord midpoint (2,0).
        double coef = Math.sqrt(sq < 0.0d ? 0.0d : sq) * sign;
        double cxp = rx * y1p / ry * coef;
        double cyp = coef * -(ry * x1p / rx);
        double cx = (x1 + x2) / 2.0d + (cosAngle * cxp - sinAngle * cyp);
        double cy = (y1 + y2) / 2.0d + (cosAngle * cyp + sinAngle * cxp);
        // u and v are the start and end points as directions from the center on a unit circle; in
        // the example u = (-1,0) and v = (1,0).
        double ux = (x1p - cxp) / rx;
        double uy = (y1p - cyp) / ry;
        double vx = (-x1p - cxp) / rx;
        double vy = (-y1p - cyp) / ry;
        // acos gives 0 to 180 degrees and the sign of uy picks the half-plane; the example's start
        // angle is 180.
        double startAngle = Math.toDegrees((uy < 0.0d ? -1.0d : 1.0d) * Math.acos(ux / Math.sqrt(ux * ux + uy * uy)));
        // The cross product's sign sets the direction; the example yields +180.
        double sweepAngle = Math.toDegrees((ux * vy - vx * uy < 0.0d ? -1.0d : 1.0d)
                * Math.acos((uy * vy + ux * vx) / Math.sqrt((ux * ux + uy * uy) * (vx * vx + vy * vy))));
        // Forces the sweep's sign to follow sweepFlag, so in the example, with sweepFlag false,
        // 180 becomes -180.
        if (!sweepFlag && sweepAngle > 0.0d) {
            sweepAngle -= 360.0d;
        } else if (sweepFlag && sweepAngle < 0.0d) {
            sweepAngle += 360.0d;
        }
        // With forceMoveTo false, arcTo joins the arc to the current point with a line if they
        // differ; the oval is the box around the center with the possibly scaled radii.
        path.arcTo(new RectF((float) (cx - rx), (float) (cy - ry), (float) (cx + rx), (float) (cy + ry)), (float) (startAngle % 360.0d), (float) (sweepAngle % 360.0d), false);
    }
}
