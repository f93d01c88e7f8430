package com.yandex.div.core.view2

import com.yandex.div.internal.Assert
import com.yandex.div.internal.core.DivVisitor
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.Div
import com.yandex.div2.DivSize
import kotlin.math.max

/**
 * Checks that grid cells fit into the column count and end on the same row,
 * and that a wrap_content grid does not hold only match_parent children.
 */
internal open class DivValidator : DivVisitor<Boolean>() {

    fun validate(div: Div, resolver: ExpressionResolver): Boolean {
        return visit(div, resolver)
    }

    override fun defaultVisit(data: Div, resolver: ExpressionResolver): Boolean = true

    override fun visit(data: Div.Grid, resolver: ExpressionResolver): Boolean {
        val columnCount = data.value.columnCount.evaluate(resolver).saturatedToInt()
        val matrix = IntArray(columnCount)
        var heightMatchParentCount = 0
        var widthMatchParentCount = 0
        for (div in data.value.items) {
            // place the cell at the first column that frees up soonest
            val minShift = matrix.minOrNull() ?: 0
            val columnShift = matrix.indexOf(minShift)
            for (i in matrix.indices) {
                matrix[i] = max(0, matrix[i] - minShift)
            }

            val divBase = div.value()
            val columnSpan = divBase.columnSpan?.evaluate(resolver)?.saturatedToInt() ?: 1
            val rowSpan = divBase.rowSpan?.evaluate(resolver)?.saturatedToInt() ?: 1

            val toColumn = columnShift + columnSpan
            if (toColumn > columnCount) return false
            for (i in columnShift until toColumn) {
                if (matrix[i] > 0) return false
                matrix[i] = rowSpan
            }

            if (divBase.width is DivSize.MatchParent) widthMatchParentCount++
            if (divBase.height is DivSize.MatchParent) heightMatchParentCount++
        }

        if (data.value.width is DivSize.WrapContent && widthMatchParentCount == data.value.items.size) return false
        if (data.value.height is DivSize.WrapContent && heightMatchParentCount == data.value.items.size) return false

        var result = true
        for (i in matrix.indices) {
            if (matrix[i] != matrix.last()) {
                result = false
                break
            }
        }
        return result
    }
}

// Clamps to the Int range, failing an assertion when the value does not fit.
private fun Long.saturatedToInt(): Int {
    val high = this shr 31
    return if (high != 0L && high != -1L) {
        if (Assert.isEnabled()) {
            Assert.fail("Unable convert '$this' to Int")
        }
        if (this > 0L) Int.MAX_VALUE else Int.MIN_VALUE
    } else {
        toInt()
    }
}
