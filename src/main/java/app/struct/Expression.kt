/*
 * Evaluates arithmetic text made of numbers, parentheses, unary minus and @-references into an
 * element list, working over a Context2 whose idx is the read cursor and end the exclusive bound.
 * parseExpression and parseOperand recurse into each other: nested calls narrow end to a subrange
 * and restore it afterwards, and each call leaves idx just past what it consumed.
 */
package app.struct

import app.struct.exception.ExpressionException

object Expression {

    /**
     * one
     * return number
     */
    fun parseOperand(ctx: Context2): Double {
        val expression = ctx.expression
        val elements = ctx.elements
        val endIndex = ExpressionScanner.scanOperandEnd(expression, ctx.idx, ctx.end)
        if (endIndex == -1) {
            throw ExpressionException("index:${ctx.idx} not a number :${expression[ctx.idx]}")
        }
        val c = expression[ctx.idx]
        return if (c == '-') {
            //如果是负数
            ctx.idx++
            val end = ctx.end
            // Bounds the inner operand to end just after the scanned operand, so an operator that
            // follows is left for the caller.
            ctx.end = endIndex + 1
            val negativeNumber = parseOperand(ctx)
            ctx.idx = endIndex + 1
            ctx.end = end
            -negativeNumber
        } else if (c == '(') {
            //如果是算式
            ctx.idx++
            val end = ctx.end
            ctx.end = endIndex
            // end is set to the closing parenthesis index, so the inner expression stops before
            // it; idx then skips past it.
            val sum = parseExpression(expression, ctx)
            ctx.idx = endIndex + 1
            ctx.end = end
            sum
        } else if (c == '@') {//如果是@
            ctx.idx++
            val nextC = expression[ctx.idx]
            if ('0' <= nextC && '9' >= nextC) {
                //`@0`
                val substring = expression.substring(ctx.idx, endIndex + 1)
                // The element is read through its toString, so any value whose text parses as a
                // Double works.
                val number = elements[substring.toInt() + ctx.elementBase].toString().toDouble()
                ctx.idx = endIndex + 1
                number
            } else {
                //`@(@1+1)`
                val end = ctx.end
                ctx.end = endIndex + 1
                val index = parseOperand(ctx).toInt()
                // Negative computed indices count from elementOffset and others from elementBase;
                // e.g. @(-1) with elementOffset 5 reads elements[4].
                val realIndex = index + if (index < 0) {
                    ctx.elementOffset
                } else {
                    ctx.elementBase
                }
                ctx.idx = endIndex + 1
                ctx.end = end
                elements[realIndex].toString().toDouble()
            }
        } else {
            //常规的数字
            if (c in '0'..'9') {
                val substring = expression.substring(ctx.idx, endIndex + 1)
                val number = substring.toDouble()
                ctx.idx = endIndex + 1
                number
            } else {
                throw ExpressionException("index:${ctx.idx} is need a number")
            }
        }
    }

    fun parseExpression(
        expression: String,
        context: Context2? = null,
    ): Double {
        val ctx = context ?: Context2(
            expression, 0, expression.length
        )

        if (expression.isEmpty()) {
            throw ExpressionException("expression is empty")
        }

        var result = parseOperand(ctx)
        // Multiply and divide fold left to right, while + and - hand the rest of the range to a
        // recursive call, so additions group to the right.
        while (ctx.idx < ctx.end) {
            val c = expression[ctx.idx]
            if (c == '*') {
                ctx.idx++
                result *= parseOperand(ctx)
            } else if (c == '/') {
                ctx.idx++
                result /= parseOperand(ctx)
            } else if (c == '+') {
                ctx.idx++
                result += parseExpression(expression, ctx)
                return result
            } else if (c == '-') {
                // idx is not advanced, so the recursive call reads the '-' as a negated operand
                // and adds it; e.g. "8-2*3" gives 8 + (-2*3) = 2.
                result += parseExpression(expression, ctx)
                return result
            } else {
                throw ExpressionException("index:${ctx.idx} need a calculating symbol!!")
            }
        }

        return result
    }

    class Context2(
        val expression: String,
        var idx: Int,
        var end: Int,
        val elements: List<Any?> = ArrayList(),
        val elementBase: Int = 0,
        var elementOffset: Int = 0
    ) {
        fun evaluate(): Double {
            return Expression.parseExpression(expression, this)
        }
    }
}
