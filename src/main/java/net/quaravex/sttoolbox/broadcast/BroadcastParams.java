/*
 * Base type for broadcast payloads; Broadcast.send uses the concrete class name as the action.
 */
package net.quaravex.sttoolbox.broadcast;

public abstract class BroadcastParams {
}
