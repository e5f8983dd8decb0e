/*
 * Provides a text editing screen that a caller starts with createIntent and reads back through
 * KEY_TEXT when it returns RESULT_OK. onCreate loads the intent extras into fields and wires the
 * done button, then sets up the edit field and a live character counter. Pressing done writes the
 * current text into the same intent that launched the screen and returns it as the result.
 */
package net.quaravex.sttoolbox.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import net.quaravex.sttoolbox.R

/**
 * テキストエディタ画面
 */
class TextEditorActivity : AppCompatActivity() {

    companion object {
        const val KEY_TEXT = "text"
        private const val KEY_INITIAL_TEXT = "initialText"
        private const val KEY_PLACEHOLDER = "placeholder"
        private const val KEY_MAX_TEXT_LENGTH = "maxTextLength"
        private const val KEY_DONE_TITLE = "doneTitle"
        private const val KEY_CANCEL_ALERT_TITLE = "cancelAlertTitle"
        private const val KEY_CANCEL_ALERT_MESSAGE = "cancelAlertMessage"

        /**
         * Packs every setting as an extra; only KEY_TEXT is public, because callers read it back
         * from the result intent.
         */
        fun createIntent(context: Context,
                         initialText: String,
                         placeholder: String,
                         maxTextLength: Int,
                         doneTitle: String,
                         cancelAlertTitle: String,
                         cancelAlertMessage: String
        ): Intent {
            return Intent(context, TextEditorActivity::class.java).apply {
                putExtra(KEY_INITIAL_TEXT, initialText)
                putExtra(KEY_PLACEHOLDER, placeholder)
                putExtra(KEY_MAX_TEXT_LENGTH, maxTextLength)
                putExtra(KEY_DONE_TITLE, doneTitle)
                putExtra(KEY_CANCEL_ALERT_TITLE, cancelAlertTitle)
                putExtra(KEY_CANCEL_ALERT_MESSAGE, cancelAlertMessage)
            }
        }
    }

    /**
     * 最初の文字列
     */
    private var initialText: String = ""

    /**
     * プレースホルダ
     */
    private var placeholder: String = ""

    /**
     * 入力文字数上限
     */
    private var maxTextLength: Int = Int.MAX_VALUE

    /**
     * キャンセルアラートのタイトル
     */
    private var cancelAlertTitle: String? = null

    /**
     * キャンセルアラートのメッセージ
     */
    private var cancelAlertMessage: String? = null

    /**
     * テキストが変更されたかどうか
     */
    private var isTextChanged: Boolean = false

    /**
     * 編集領域
     */
    val editTextView by lazy { findViewById<EditText>(R.id.st_editText) }

    /**
     * 文字列長さ表示
     */
    val textLengthView by lazy { findViewById<TextView>(R.id.st_textLengthView) }

    /**
     * 完了ボタン
     */
    val doneButton by lazy { findViewById<Button>(R.id.st_doneButton) }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Shows the character count after each change, with a null sequence counted as 0; the
            // initial setText also fills it.
            textLengthView.text = (s?.length ?: 0).toString()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * インテントから値を読み込む
     */
    private fun initFromIntent() {
        intent.apply {
            // These casts throw when the initial text or placeholder extra is absent, so the
            // intent should come from createIntent.
            initialText = getStringExtra(KEY_INITIAL_TEXT) as String
            placeholder = getStringExtra(KEY_PLACEHOLDER) as String
            // A missing limit falls back to Int.MAX_VALUE, which leaves the length filter below
            // with no practical limit.
            maxTextLength = getIntExtra(KEY_MAX_TEXT_LENGTH, Int.MAX_VALUE)
            cancelAlertTitle = getStringExtra(KEY_CANCEL_ALERT_TITLE)
            cancelAlertMessage = getStringExtra(KEY_CANCEL_ALERT_MESSAGE)

            doneButton.text = getStringExtra(KEY_DONE_TITLE)
            doneButton.setOnClickListener {
                onClickDoneButton()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.st_text_editor_activity)
        initFromIntent()
        // The watcher is attached before setText so that the counter reflects the initial text,
        // e.g. "abc" shows 3.
        editTextView.addTextChangedListener(textWatcher)
        editTextView.hint = placeholder
        // The filter also applies to setText, so an initial text longer than maxTextLength is cut
        // to that length.
        editTextView.filters = arrayOf(InputFilter.LengthFilter(maxTextLength))
        editTextView.setText(initialText, TextView.BufferType.NORMAL)
    }

    /**
     * 完了ボタンを押した時の処理
     */
    private fun onClickDoneButton() {
        // The result reuses the launching intent, so the original extras travel back alongside
        // KEY_TEXT.
        intent.apply {
            putExtra(TextEditorActivity.KEY_TEXT, editTextView.text?.toString() ?: "")
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
