/*
 * Process-wide debug and screenshot flags, both false until onCreateApplication sets them at
 * startup.
 */
package net.quaravex.sttoolbox.core

class STBuildEnv {
    companion object {
        private var isDebug = false;
        fun isDebug(): Boolean {
            return isDebug;
        }

        private var isScheenshotMode = false;
        fun isScheenshotMode(): Boolean {
            return isScheenshotMode;
        }

        /**
         * True only for a debug build that is not in screenshot mode.
         */
        val shouldShowDebugButton: Boolean
            get() {
                return isDebug && !isScheenshotMode
            }

        fun onCreateApplication(isDebug: Boolean, isScheenshotMode:Boolean){
            this.isDebug = isDebug;
            this.isScheenshotMode = isScheenshotMode;
        }
    }
}
