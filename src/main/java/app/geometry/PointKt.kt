/*
 * Arithmetic helpers for Android Point and PointF: addition, subtraction, scalar shifts, negation
 * and conversion between integer and float points. Every operation returns a new point, either by
 * copying the receiver and offsetting the copy or by building a fresh one, so the receiver is
 * never changed.
 */
package app.geometry

import android.graphics.Point
import android.graphics.PointF

val PointF.x: Float get() = x

val Point.x: Int get() = x

val PointF.y: Float get() = y

val Point.y: Int get() = y

/**
 * Shifts both coordinates by the same amount, so (5, 3) minus 2 gives (3, 1).
 */
fun Point.minusScalar(scalar: Int): Point {
    return Point(this).apply {
        offset(-scalar, -scalar)
    }
}

operator fun Point.minus(p: Point): Point {
    return Point(this).apply {
        offset(-p.x, -p.y)
    }
}

fun PointF.minusScalar(scalar: Float): PointF {
    return PointF(this).apply {
        offset(-scalar, -scalar)
    }
}

operator fun PointF.minus(p: PointF): PointF {
    return PointF(this).apply {
        offset(-p.x, -p.y)
    }
}

fun Point.plusScalar(scalar: Int): Point {
    return Point(this).apply {
        offset(scalar, scalar)
    }
}

operator fun Point.plus(p: Point): Point {
    return Point(this).apply {
        offset(p.x, p.y)
    }
}

fun PointF.plusScalar(scalar: Float): PointF {
    return PointF(this).apply {
        offset(scalar, scalar)
    }
}

operator fun PointF.plus(p: PointF): PointF {
    return PointF(this).apply {
        offset(p.x, p.y)
    }
}

/**
 * The Float-to-Int conversion truncates toward zero, so (1.9, -1.9) becomes (1, -1).
 */
fun PointF.toPoint(): Point {
    return Point(x.toInt(), y.toInt())
}

fun Point.toPointF(): PointF = PointF(this)

inline operator fun Point.unaryMinus(): Point {
    return Point(-x, -y)
}

inline operator fun PointF.unaryMinus(): PointF {
    return PointF(-x, -y)
}
