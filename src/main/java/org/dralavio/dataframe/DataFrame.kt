/*
 * Abstract table of ordered column labels and row-keyed value lists; the companion lets extensions
 * attach.
 */
package org.dralavio.dataframe

abstract class DataFrame<R, C, V> {
    abstract val columns: List<C>
    abstract val rows: Map<R, List<V?>>

    companion object
}
