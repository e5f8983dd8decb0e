/*
 * Kinds of change to a day record; updateCachedRecordIfNeeded reports UPDATE.
 */
package net.quaravex.sttoolbox.dayrecord

enum class STDayRecordOperation {

    INSERT,
    UPDATE,
    DELETE,
}
