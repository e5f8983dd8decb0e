/*
 * Three kinds of value: HIGH, LOW and PULSE.
 */
package net.quaravex.bpressure.libs.core

/**
 * 血圧値の種類
 */
enum class BPValueTypes {
    HIGH,
    LOW,
    PULSE,
}
