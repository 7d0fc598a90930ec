/*
 * Finds where operands end in expression text without evaluating them. It returns inclusive end
 * indices, or -1 when the bounds exceed the string or a parenthesis is unmatched, and Expression
 * uses these indices to size its recursive subranges.
 */
package app.struct

import app.struct.exception.ExpressionException

object ExpressionScanner {

    /**
     * start must be just after an opening parenthesis, since depth starts at 1; returns the index
     * of the matching ')' found before end.
     */
    fun findClosingParen(source: String, start: Int, end: Int): Int {
        if (end > source.length) {
            return -1
        }
        var depth = 1
        var idx = start
        while (idx < end) {
            val char = source[idx]
            if (char == '(') {
                depth++
            }
            if (char == ')') {
                depth--
                if (depth == 0) {
                    return idx
                }
            }
            idx++
        }
        return -1
    }

    /**
     * 返回操作数的扫描结束位置（包括结束位置的索引）
     */
    fun scanOperandEnd(source: String, start: Int, end: Int): Int {
        if (end > source.length) {
            return -1
        }
        val char = source[start]
        if (char == '(') {
            val findClosingParen = findClosingParen(source, start + 1, end)
            if (findClosingParen < end) {
                return findClosingParen
            }
            return -1
        } else if (char == '-') {
            // A leading minus takes the end of the operand it negates, so "-(1+2)" ends at the
            // ')'.
            return scanOperandEnd(source, start + 1, end)
        } else if ('0' <= char && '9' >= char) {
            return scanNumberEnd(source, start, end)
        } else if (char == '@') {
            if (end - start > 1) {
                val paramStart = start + 1
                val firstParamChar = source[paramStart]
                if (firstParamChar == '(') {
                    // For "@(" the scan starts past the '(' and returns the index of its matching
                    // ')'.
                    return findClosingParen(source, start + 2, end)
                } else if ('0' <= firstParamChar && '9' >= firstParamChar) {
                    return scanNumberEnd(source, paramStart, end)
                } else {
                    return end - 1
                }
            } else {
                throw ExpressionException("index:$start '@' not have any param")
            }
        } else {
            throw ExpressionException("index:$start char:${source[start]} is not a numer symbol")
        }
    }

    fun scanNumberEnd(source: String, start: Int, end: Int): Int {
        if (start >= end) {
            return -1
        }
        if (end > source.length) {
            return -1
        }
        val firstChar = source[start]
        if (firstChar !in '0'..'9') {
            throw ExpressionException("index:$start number can only start with 0-9")
        }
        // Digits and dots are consumed and the result is the last of them; e.g. "12.5*3" from 0
        // gives 3, or end-1 when the number runs to end.
        for (index in start until end) {
            val char = source[index]
            if (('0' <= char && '9' >= char) || char == '.') {
            } else {
                return index - 1
            }
        }
        return end - 1
    }
}
