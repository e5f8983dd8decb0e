/*
 * Works out which day records to load and which cached ones to drop as a paged window moves over
 * numberOfRecords entries. calcNeedsWholeRange widens the wanted range into a window. The head or
 * tail method then compares that window with the cache, giving absolute ranges to load and removal
 * ranges counted from the cache's first record.
 */
package net.quaravex.sttoolbox.dayrecord

import net.quaravex.sttoolbox.core.Range

class STDayRecordReadUtils {

    /**
     * Only cachedRecordRange is fixed; needsRecordRange and pageSize can be reassigned on one
     * instance between calls.
     */
    class Params(
        val cachedRecordRange: Range,
        var needsRecordRange: Range,
        var pageSize: Int
    ) {

        override fun toString(): String {
            return String.format(
                "cachedRecordRange: location:%d length:%d\n",
                cachedRecordRange.location,
                cachedRecordRange.length
            ) + String.format(
                "cachedRecordBottomOffset: %d\n",
                cachedRecordRange.bottom()
            )
        }

    }

    /**
     * headRange is absolute; removeTailRange is an offset and count within the cached records.
     */
    class HeadRangeSet {
        var headRange: Range? = null
        var removeTailRange: Range? = null
    }

    /**
     * tailRange is absolute; removeHeadRange is an offset and count within the cached records.
     */
    class TailRangeSet {
        var tailRange: Range? = null
        var removeHeadRange: Range? = null
    }

    private val params: Params

    constructor(params: Params) {
        this.params = params
    }

    fun calcNeedsWholeRange(
        numberOfRecords: Int
    ): Range {

        val range = Range()

        // The window starts one page above the wanted location and spans three pages, clipped at 0
        // and numberOfRecords. With pageSize 20, location 50 and 100 records, it covers 30 to 89;
        // with location 10 it starts at 0 with length 10 + 40 = 50.
        range.location = params.needsRecordRange.location - params.pageSize
        if (range.location < 0) {
            range.location = 0
            range.length = (params.needsRecordRange.location) + ((params.pageSize) * 2)
            if (range.length > numberOfRecords) {
                range.length = numberOfRecords
            }
        } else {
            range.length = (params.pageSize) * 3
            // With location 30, pageSize 20 and 70 records, 30 + 60 overshoots by 20, so the
            // length drops to 40.
            if (((range.location) + (range.length)) > numberOfRecords) {
                range.length -=
                    ((range.location) + (range.length)) - numberOfRecords
            }
        }

        return range

    }

    fun calcNeedsHeadRangeWithWholeRange(
        needsWholeRange: Range
    ): HeadRangeSet {

        val set = HeadRangeSet()

        val needsBottomOffset = (
            (needsWholeRange.location) + ((needsWholeRange.length) - 1)
        )

        if (params.cachedRecordRange.length == 0) {

            set.headRange = Range()
            set.headRange!!.location = needsWholeRange.location
            set.headRange!!.length = needsWholeRange.length

        } else {

            // A window starting at or below the cache start adds nothing above it, so both fields
            // stay null.
            if (
                needsWholeRange.location >= params.cachedRecordRange.location
            ) {

                // No needs.

            } else {

                // The window ends before the cache begins, so there is no overlap: load the whole
                // window and drop every cached record.
                if (needsBottomOffset < params.cachedRecordRange.location) {

                    set.headRange = Range()
                    set.headRange!!.location = needsWholeRange.location
                    set.headRange!!.length = needsWholeRange.length

                    set.removeTailRange = Range()
                    set.removeTailRange!!.location = 0
                    set.removeTailRange!!.length = params.cachedRecordRange.length

                } else if (needsBottomOffset <= params.cachedRecordRange.bottom()) {

                    // Partial overlap: load only the part above the cache. With the cache at 40
                    // and the window at 10 with length 60 (bottom 69), this loads 10 with length
                    // 30 and drops cached records from relative index 70 - 40 = 30 to the cache
                    // bottom.
                    set.headRange = Range()
                    set.headRange!!.location = needsWholeRange.location
                    set.headRange!!.length =
                        ((params.cachedRecordRange.location) - (needsWholeRange.location))

                    set.removeTailRange = Range()
                    set.removeTailRange!!.location =
                        ((needsBottomOffset) + 1) - (params.cachedRecordRange.location)
                    set.removeTailRange!!.length =
                        (params.cachedRecordRange.bottom()) - (needsBottomOffset)
                    // A window ending exactly at the cache bottom leaves nothing to trim.
                    if (set.removeTailRange!!.length <= 0) {
                        set.removeTailRange = null
                    }

                }
            }

        }

        return set

    }

    fun calcNeedsTailRangeWithWholeRange(
        needsWholeRange: Range
    ): TailRangeSet {

        val set = TailRangeSet()

        val needsBottomOffset = ((needsWholeRange.location) + (needsWholeRange.length)) - 1
        val cachedRecordBottomOffset = (
            (params.cachedRecordRange.location) + (params.cachedRecordRange.length)
        ) - 1

        if (params.cachedRecordRange.length == 0) {

            set.tailRange = Range()
            set.tailRange!!.location = needsWholeRange.location
            set.tailRange!!.length = needsWholeRange.length

        } else {

            // The window starts past the cache, so load all of it and drop the whole cache.
            if (needsWholeRange.location > cachedRecordBottomOffset) {

                set.tailRange = Range()
                set.tailRange!!.location = needsWholeRange.location
                set.tailRange!!.length = needsWholeRange.length

                set.removeHeadRange = Range()
                set.removeHeadRange!!.location = 0
                set.removeHeadRange!!.length = params.cachedRecordRange.length

            } else if (needsWholeRange.location <= cachedRecordBottomOffset) {

                // Load only what lies below the cache, then trim cached records above the window.
                // With the cache at 40, length 60 (bottom 99), and the window at 70, length 60
                // (bottom 129), this loads 100 with length 30 and drops the first 30 cached
                // records.
                if (cachedRecordBottomOffset < needsBottomOffset) {
                    set.tailRange = Range()
                    set.tailRange!!.location = (cachedRecordBottomOffset) + 1
                    set.tailRange!!.length = needsBottomOffset - cachedRecordBottomOffset
                }

                if (needsWholeRange.location > params.cachedRecordRange.location) {
                    set.removeHeadRange = Range()
                    set.removeHeadRange!!.location = 0
                    set.removeHeadRange!!.length =
                        (needsWholeRange.location) - (params.cachedRecordRange.location)
                }

            }

        }

        return set

    }

}
