/*
 * Row kinds; ListAdapter uses each ordinal as the RecyclerView view type.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

enum class RowViewType
{
    BASIC,
    SUBTITLE,
    RIGHT_DETAIL,
    CHECKBOX
}
