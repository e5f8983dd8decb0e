/*
 * Kinds of list row; the only kind declared is a day-record row.
 */
package net.quaravex.bpressure.fragment.list

enum class RowViewType {
    DAY_RECORD,
}
