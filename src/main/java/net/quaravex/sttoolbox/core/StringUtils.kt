/*
 * Formats a distance in metres as whole metres below 1000 and as kilometres to one decimal from
 * 1000 up.
 */
package net.quaravex.sttoolbox.core

class StringUtils {
    companion object {
        fun formatDistance(
            distance: Float
        ): String {
            if (distance >= 1000.0f) {

                // For example, 1534 shows as 1.5km, using the default locale's decimal separator.
                return String.format("%.1fkm", distance / 1000.0f)
            }
            return String.format("%dm", distance.toInt())
        }
    }
}
