package app.common.util

import kotlinx.coroutines.delay
import retrofit2.HttpException
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * 重试
 *
 * @param times 最多执行次数
 * @param initialDelay 初始重试间隔
 * @param maxDelay 最大重试间隔
 * @param factor 重试间隔的增长倍数
 * @param shouldRetry 指定哪些异常需要重试
 * @param block 要执行的代码
 * */
suspend fun <T> retry(
    times: Int,
    initialDelay: Long,
    maxDelay: Long,
    factor: Double,
    shouldRetry: suspend (Throwable) -> Boolean,
    block: suspend () -> T
): T {
    // Each retry waits currentDelay and then multiplies it by factor, capped at maxDelay. For
    // example, 100, 2.0 and 500 give waits of 100, 200, 400 and 500.
    var currentDelay = initialDelay
    // block runs at most times - 1 times inside the loop. With times of 1 or less the loop is
    // skipped and block runs only once, on the last line.
    repeat(times - 1) {
        try {
            return block()
        } catch (e: Throwable) {
            // 本次异常不符合 shouldRetry 设置时直接抛出，否则进行下一次重试
            if (!shouldRetry(e)) {
                throw e
            }
        }
        // The wait comes after a failed attempt, so no delay is spent before the first call.
        delay(currentDelay)
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    // The last attempt is outside the try, so its exception reaches the caller whatever
    // shouldRetry says.
    return block()
}

// 不排除任何异常，都重试
private val AllErrorInclude: suspend (Throwable) -> Boolean = { true }

// 只有 IOException 异常，才需要重试
private val IOExceptionInclude: suspend (Throwable) -> Boolean = { it is IOException }

// 异常不是 CancellationException 才进行重试
private val CancellationExceptionExclude: suspend (Throwable) -> Boolean = { it !is CancellationException }

// 异常是 HttpException 才进行重试
val HttpExceptionInclude: suspend (Throwable) -> Boolean = { it is HttpException }
