/*
 * Lets implementations decide when and on which thread a given block runs.
 */
package com.bytedance.applog.aggregation

interface BlockExecutor{
    fun execute(block:()->Unit)
}
