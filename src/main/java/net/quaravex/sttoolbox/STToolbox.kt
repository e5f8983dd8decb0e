/*
 * Holds one lazily created shared instance whose appContext must be set through setup before
 * anything reads it.
 */
package net.quaravex.sttoolbox

import net.quaravex.sttoolbox.core.STAppContext

/**
 * ST Toolbox本体
 */
class STToolbox {

    companion object {
        /**
         * 共有インスタンス
         */
        val shared by lazy { STToolbox() }
    }

    /**
     * アプリケーションのコンテキスト
     */
    lateinit var appContext: STAppContext

    /**
     * 初期化
     */
    fun setup(appContext: STAppContext) {
        this.appContext = appContext
    }
}
