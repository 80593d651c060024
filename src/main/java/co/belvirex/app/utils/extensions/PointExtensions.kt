/*
 * Finds which point in a list lies nearest to this one by straight-line distance.
 */
package co.belvirex.app.utils.extensions

import android.graphics.Point
import kotlin.math.hypot

fun Point.findClosestPointIndex(points: List<Point?>): Int {
    var smallestDistance = Float.MAX_VALUE
    var smallestDistancePointIndex = -1

    // From (0,0), [null, (3,4), (6,8)] gives distances 5 and 10, so index 1; ties keep the earlier
    // index.
    for ((index, point) in points.withIndex()) {
        if (point == null) {
            continue
        }
        val distance = hypot(point.x.toFloat() - x, point.y.toFloat() - y)
        if (distance < smallestDistance) {
            smallestDistance = distance
            smallestDistancePointIndex = index
        }
    }

    // Still -1 when the list is empty or holds only nulls.
    return smallestDistancePointIndex
}
