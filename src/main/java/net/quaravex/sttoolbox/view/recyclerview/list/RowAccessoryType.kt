/*
 * An enum with one constant, None, and no other members.
 */
package net.quaravex.sttoolbox.view.recyclerview.list

enum class RowAccessoryType
{
    None
}
