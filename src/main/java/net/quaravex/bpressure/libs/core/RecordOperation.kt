/*
 * Kinds of change to apply to a record, with None meaning no change.
 */
package net.quaravex.bpressure.libs.core

enum class RecordOperation {
    None,
    Insert,
    Update,
    Delete,
    ;
}
