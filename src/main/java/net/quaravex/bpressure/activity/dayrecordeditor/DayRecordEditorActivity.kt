/*
 * Lets the user view and edit one day's blood pressure record: three sets of high, low and pulse
 * values, a weight and a memo, found in the database by date. The activity reads the date from its
 * launch intent, then loads the matching DayRecord or creates a new one, and shows it. Taps on
 * value buttons open one shared decimal keypad. The keypad listeners write into dayRecord, and for
 * blood pressure they chain high, then low, then pulse. Saving checks that each high and low are
 * paired, writes the record in a transaction and returns ResultParams to the caller, sometimes
 * after an in-place dialog for a new record dated today. recordOperation records whether the
 * current dayRecord is new, stored or being deleted, and it steers saving, the delete button and
 * the result.
 */
package net.quaravex.bpressure.activity.dayrecordeditor

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import net.quaravex.bpressure.R
import net.quaravex.bpressure.databinding.DayrecordEditorActivityBinding
import net.quaravex.bpressure.libs.core.AppError
import net.quaravex.bpressure.libs.core.AppErrorCode
import net.quaravex.bpressure.libs.core.BPDayWhen
import net.quaravex.bpressure.libs.core.BPValueTypes
import net.quaravex.bpressure.libs.core.RecordOperation
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.firebase.MyEventLogger
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.bpressure.libs.utils.BPHelper
import net.quaravex.sttoolbox.activity.TextEditorActivity
import net.quaravex.sttoolbox.admob.AdMobInterstitialManager
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.DimenUtils
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.database.dao.Transaction
import net.quaravex.sttoolbox.dialog.AlertDialogFactory
import net.quaravex.sttoolbox.view.keypad.DecimalKeypadView

/**
 * dayRecord is the only copy being edited, and every editing path changes it in place. It reaches
 * the database only through upsertDayRecord, changeRecordYMD or the delete confirmation.
 */
class DayRecordEditorActivity : AppCompatActivity() {

    companion object {
        private const val INTENT_KEY_RECORD_YMD = "recordDate"
        private const val INTENT_KEY_INITIAL_EDIT_BP_VALUE_WHEN = "InitialEditBPValueWhen"

        const val KEY_RESULT_PARAMS = "ResultParams"

        /**
         * The BPDayWhen is stored by name and parsed back with valueOf in setupFromIntent, so only
         * real enum names can be put here. Passing null leaves the extra out, and then no keypad
         * opens on resume.
         */
        fun createIntent(context: Context,
                         recordYMD: YearMonthDay,
                         initialEditBPValueWhen: BPDayWhen? = null): Intent {
            val intent = Intent(context, DayRecordEditorActivity::class.java)
            intent.putExtra(INTENT_KEY_RECORD_YMD, recordYMD)
            initialEditBPValueWhen?. let {
                intent.putExtra(INTENT_KEY_INITIAL_EDIT_BP_VALUE_WHEN, it.name)
            }

            return intent
        }
    }

    /**
     * Serializable so it can travel as an intent extra under KEY_RESULT_PARAMS. Every instance
     * built here passes dayRecord.id!! and the offset from DayRecordDAO.offsetOfId, so id is never
     * null in practice.
     */
    class ResultParams(val operation: RecordOperation,
                       val id: Long?,
                       val recordYMD: YearMonthDay,
                       val offset: Int): Serializable

    lateinit var binding: DayrecordEditorActivityBinding
    /**
     * The button the keypad is filling in right now. onChangeValue writes live text into it and
     * onCancel restores it, and it is null whenever no keypad session is running.
     */
    var editingView: Button? = null

    private var initialEditBPValueWhen: BPDayWhen? = null
    private val bpValuesViews = ArrayList<BPValuesView>()
    private val eventLogger by lazy { MyEventLogger(applicationContext) }
    /**
     * Stays None until setupFromIntent sets Insert or Update. If onClickSaveButton sees None, it
     * gets a null result and returns without finishing.
     */
    private var recordOperation = RecordOperation.None
    /**
     * Placeholder only; setupFromIntent replaces it before updateView first reads it.
     */
    var dayRecord = DayRecord(YearMonthDay())

    enum class UpsertResult {
        INSERTED, UPDATED, DELETED, CANCELLED, ERROR
    }

    /**
     * Registered while fields are initialised because AndroidX requires registration before the
     * activity is started. A result with no data intent, such as a back press in the editor, is
     * ignored.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.data != null) {
                onMemoViewResult(result.resultCode, result.data!!)
            }
        }



    /**
     * One listener serves all three BPValuesView rows. The tapped row's valuesWhen picks the time
     * of day, and the reported value is unused because presentKeyPadWhen reads the current value
     * from dayRecord.
     */
    private val valuesViewListener = object: BPValuesView.Listener {

        override fun onClickBPHigh(sender: BPValuesView, value: Int?) {
            presentKeyPadWhen(sender.valuesWhen, BPValueTypes.HIGH, true)
        }

        override fun onClickBPLow(sender: BPValuesView, value: Int?) {
            presentKeyPadWhen(sender.valuesWhen, BPValueTypes.LOW, true)
        }

        override fun onClickPulse(sender: BPValuesView, value: Int?) {
            presentKeyPadWhen(sender.valuesWhen, BPValueTypes.PULSE, true)
        }
    }



    private val weightViewListener = object: WeightView.Listener {

        override fun bpEditorWeightViewDidTapWeight(sender: WeightView, value: Double?) {
            editingView = sender.weightButton

            // Two fraction digits give a weight keypad that allows one or two decimals (see
            // initNumberPadForBPValue), still limited to 0..500.
            initNumberPadForBPValue(getString(R.string.weight), 2)
            binding.numberPadView.allowsEmptyValue = true
            binding.numberPadView.setDoneButtonTitle(getString(R.string.done))

            binding.numberPadView.present(value, true, object : DecimalKeypadView.Listener {

                override fun onChangeValue(value: Number?) {
                    // Only previews the text on the weight button; dayRecord.weight is not touched
                    // until onDone.
                    val text = if (value != null) BPHelper.formatWeight(value.toDouble()) else ""
                    binding.scrollContentView.weightView.weightButton.text = text
                }

                // Commits the value, and a null value clears the weight. The keypad runs with
                // autoDismiss off, so this method must dismiss it and undo the scroll offset
                // itself.
                override fun onDone(value: Number?, isCancelled: Boolean) {
                    val doubleValue = if (value != null) value.toDouble() else null
                    dayRecord.weight = doubleValue
                    sender.setupWithWeight(doubleValue)

                    binding.numberPadView.dismiss(true)
                    editingView = null
                    keypadWillDismiss()
                }

                // Restores the button text from the value the tap reported, leaving
                // dayRecord.weight as it was.
                override fun onCancel() {
                    val text = if (value != null) BPHelper.formatWeight(value) else ""
                    editingView?.text = text

                    editingView = null
                    keypadWillDismiss()
                }
            }
            )

            // Moves the content up so the weight button sits just below the top, above the keypad.
            scrollToVisibleRangeForView(editingView!!, true)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The order below matters. setupFromIntent must fill dayRecord and recordOperation before
        // updateView reads them, and the listeners must be attached before any tap can arrive.
        binding = DayrecordEditorActivityBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setupFromIntent()

        // The add order must match BPDayWhen ordinals, because presentKeyPadWhen and
        // selectBPValueButtonWhen index this list with valueWhen.ordinal.
        bpValuesViews.add(binding.scrollContentView.morningBPValuesView)
        bpValuesViews.add(binding.scrollContentView.daytimeBPValuesView)
        bpValuesViews.add(binding.scrollContentView.nightBPValuesView)

        bpValuesViews.forEach { it.setListener(valuesViewListener) }
        binding.scrollContentView.weightView.listener =  weightViewListener

        binding.scrollContentView.recordDateButton.setOnClickListener { onClickRecordDateButton() }
        binding.scrollContentView.memoView.setOnClickListener { onClickMemoView() }
        binding.scrollContentView.deleteButton.setOnClickListener { onClickDeleteButton() }

        binding.saveButton.setOnClickListener { onClickSaveButton() }

        updateView()

        // The dialog view stays hidden until presentRecordDialogIfNeeded makes it visible after a
        // save.
        binding.dayRecordDialogView.attach(this, windowManager)
    }


    private fun setupFromIntent() {
        // The cast assumes the activity was started through createIntent. If the extra is missing,
        // the cast throws.
        val recordDate = intent.getSerializableExtra(INTENT_KEY_RECORD_YMD) as YearMonthDay
        val initialEditWhenName = intent.getStringExtra(INTENT_KEY_INITIAL_EDIT_BP_VALUE_WHEN)
        val initialEditWhen = if (initialEditWhenName != null)
            BPDayWhen.valueOf(initialEditWhenName) else null

        val helper = OpenHelper.createAppHelper(this)
        // The lookup runs in a transaction. A stored record for the date is edited as Update;
        // otherwise an empty record for that date is prepared as Insert.
        Transaction<Unit>().run(helper) {

            val record = DayRecordDAO(it).findRecordByRecordYMD(recordDate)

            if (record != null) {
                dayRecord = record
                recordOperation = RecordOperation.Update
            }
            else {
                dayRecord = DayRecord(recordDate)
                recordOperation = RecordOperation.Insert
            }
        }

        // Kept until onResume, which opens the keypad for that time of day once the screen is
        // showing.
        initialEditBPValueWhen = initialEditWhen
    }

    override fun onResume() {
        super.onResume()

        // Each resume cancels the notification of every BPDayWhen, so reminders disappear once the
        // editor is open.
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        BPDayWhen.ALL.forEach { manager.cancel(it.notificationId()) }
        initialEditBPValueWhen?. let {
            presentKeyPadWhen(it, BPValueTypes.HIGH, true)
            // Cleared so that later resumes, for example after returning from the memo editor, do
            // not open the keypad again.
            initialEditBPValueWhen = null
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Redraws every field from dayRecord. The delete button is hidden for Insert because nothing
     * is stored yet to delete.
     */
    private fun updateView() {
        with(binding.scrollContentView) {

            recordDateButton.text = dayRecord.recordYMD.localizedDateString()

            morningBPValuesView.updateBPValues(dayRecord.morningBPValues)
            daytimeBPValuesView.updateBPValues(dayRecord.daytimeBPValues)
            nightBPValuesView.updateBPValues(dayRecord.nightBPValues)

            weightView.setupWithWeight(dayRecord.weight)

            memoView.memoTextView.text = dayRecord.memo

            deleteButton.visibility = if (recordOperation == RecordOperation.Insert) View.GONE else View.VISIBLE
        }
    }

    /**
     * Validation runs first, and nothing is written if it fails. The ad event and the log entry
     * happen only after a successful write. The INSERTED result leads onClickSaveButton to read
     * dayRecord.id!!, so an insert depends on saveRecord leaving an id on the record.
     */
    private fun upsertDayRecord(): UpsertResult {

        val context = applicationContext

        val validateError = validateBeforeSave()
        if (validateError == null) {
            val helper = OpenHelper.createAppHelper(context)
            Transaction<Unit>().run(helper) {
                DayRecordDAO(it).saveRecord(dayRecord)
            }
        }

        if (validateError != null) {
            val dialog = AlertDialogFactory.createOKDialog(this, validateError.displayMessage, R.string.oK)
            dialog.show()
            return UpsertResult.ERROR
        }

        AdMobInterstitialManager.shared.addSignificantEvent(context)
        eventLogger.logSaveDayRecord()

        return if (recordOperation == RecordOperation.Insert) UpsertResult.INSERTED else UpsertResult.UPDATED
    }

    /**
     * Each time of day must have high and low both set or both empty; pulse is not checked.
     * Example: high 120 with low null fails, while both null with pulse 70 passes. The first
     * failing time of day returns right away.
     */
    private fun validateBeforeSave(): AppError? {
        BPDayWhen.ALL.forEach {
            val bpValues = dayRecord.bpValuesWhen(it)
            if (bpValues.high != null && bpValues.low == null
                || bpValues.high == null && bpValues.low != null) {
                return AppError(AppErrorCode.DayRecordSaveError, R.string.message_AppErrorNeedsBothBPHighLowError)
            }
        }

        return null
    }


    /**
     * Opens the keypad for one value and chains through the day's set. Example: tapping morning
     * HIGH shows Next; Done stores high, then reopens for LOW without animation, then for PULSE
     * with Done, after which the keypad closes.
     */
    private fun presentKeyPadWhen(valueWhen: BPDayWhen, type: BPValueTypes, animated: Boolean) {

        val initialValue = dayRecord.bpValuesWhen(valueWhen).valueForType(type)
        // true for HIGH and LOW, whose Done moves on to the next value; only PULSE ends the chain.
        val doProceed = type != BPValueTypes.PULSE

        // The label comes from the values' localized name for the type, and zero fraction digits
        // limit entry to whole numbers.
        initNumberPadForBPValue(dayRecord.bpValuesWhen(valueWhen).localizedStringForType(type), 0)
        binding.numberPadView.allowsEmptyValue = true

        editingView = selectBPValueButtonWhen(valueWhen, type)

        binding.numberPadView.setDoneButtonTitle(
            getString(if (doProceed) R.string.next else R.string.done))

        binding.numberPadView.present(initialValue, animated, object : DecimalKeypadView.Listener {

            override fun onChangeValue(value: Number?) {
                // toInt drops any fraction, so 120.0 shows as 120.
                val intValue = if (value != null) value.toInt() else null
                editingView?.text = intValue?.toString()
            }


            override fun onDone(value: Number?, isCancelled: Boolean) {


                // Each value is stored as soon as its step finishes. Cancelling at LOW therefore
                // keeps the HIGH value already entered.
                val intValue = if (value != null) value.toInt() else null
                dayRecord.setBPValue(intValue, type, valueWhen)

                val bpValues = dayRecord.bpValuesWhen(valueWhen)
                // Redraws only the row for this time of day, found by ordinal.
                bpValuesViews[valueWhen.ordinal].updateBPValues(bpValues)

                editingView = null
                deselectAllBPValueButtons()


                // HIGH and LOW reopen the keypad for the next type of the same time of day; only
                // PULSE dismisses it and resets the scroll offset.
                when (type) {
                    BPValueTypes.HIGH -> { presentKeyPadWhen(valueWhen, BPValueTypes.LOW, false) }
                    BPValueTypes.LOW -> presentKeyPadWhen(valueWhen, BPValueTypes.PULSE, false)
                    BPValueTypes.PULSE -> {
                        binding.numberPadView.dismiss(true)
                        keypadWillDismiss()
                    }
                    else -> {}
                }
            }


            // Restores the button from the value at keypad open. dayRecord keeps whatever earlier
            // steps in the chain already stored.
            override fun onCancel() {

                val text = if (initialValue != null) initialValue.toString() else ""
                editingView?.text = text

                editingView = null
                deselectAllBPValueButtons()
                keypadWillDismiss()
            }
        })

        // Only the first keypad of a chain scrolls. Chained calls pass animated false, so the view
        // stays where the HIGH tap placed it.
        if (animated) {
            scrollToVisibleRangeForView(editingView!!, animated)
        }
    }

    /**
     * The 0..500 range applies to weight as well as blood pressure. fractionDigits 2 gives min 1
     * and max 2; fractionDigits 0 gives 0 and 0. autoDismiss false leaves closing to each onDone.
     */
    private fun initNumberPadForBPValue(prefix: String, fractionDigits: Int) {
        binding.numberPadView.minValue = 0
        binding.numberPadView.maxValue = 500
        binding.numberPadView.setMinFractionDigits(if (fractionDigits > 0) 1 else 0)
        binding.numberPadView.setMaxFractionDigits(fractionDigits)
        binding.numberPadView.setPrefix(prefix)
        binding.numberPadView.setSuffix("")
        binding.numberPadView.autoDismiss = false
    }

    /**
     * Undoes the negative top margin set by scrollToVisibleRangeForView, which returns the content
     * to its normal place.
     */
    fun keypadWillDismiss() {
        val params = binding.scrollContentView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = 0
        binding.scrollContentView.layoutParams = params
    }

    /**
     * Clears selection only within the target row before highlighting the button. Other rows are
     * cleared by deselectAllBPValueButtons when a step finishes.
     */
    private fun selectBPValueButtonWhen(bpValueWhen: BPDayWhen, type: BPValueTypes): Button {
        val bpValuesView = bpValuesViews[bpValueWhen.ordinal]

        bpValuesView.deselectAllBPValueButtons()

        val button  = when(type) {
            BPValueTypes.HIGH -> bpValuesView.highBPView.valueButton
            BPValueTypes.LOW -> bpValuesView.lowBPView.valueButton
            BPValueTypes.PULSE -> bpValuesView.pulseView.valueButton
        }

        button.isSelected = true

        return button
    }

    /**
     * Moves the content with a negative top margin rather than scrolling. Example: button top
     * 900px, content top 200px, and 16dp as 48px at density 3 give a delta of 652 and a top margin
     * of -652.
     */
    private fun scrollToVisibleRangeForView(view: View, animated: Boolean) {
        val visibleFrame = Rect()
        val viewFrame = Rect()

        binding.scrollContentView.getGlobalVisibleRect(visibleFrame)
        view.getGlobalVisibleRect(viewFrame)

        val delta = (viewFrame.top - visibleFrame.top) - DimenUtils.dp2px(this, 16F)
        val params = binding.scrollContentView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = -delta.toInt()
        binding.scrollContentView.layoutParams = params
    }

    private fun deselectAllBPValueButtons() {
        binding.scrollContentView.morningBPValuesView.deselectAllBPValueButtons()
        binding.scrollContentView.daytimeBPValuesView.deselectAllBPValueButtons()
        binding.scrollContentView.nightBPValuesView.deselectAllBPValueButtons()
    }

    /**
     * A high/low mismatch blocks the date change and shows the error. Otherwise a non-empty
     * current record is saved, and the chosen date's record is loaded or created in the same
     * transaction before the view is redrawn.
     */
    private fun changeRecordYMD(recordYMD: YearMonthDay) {
        validateBeforeSave()?.let { AlertDialogFactory.createOKDialog(this, it.displayMessage, R.string.oK).show(); return }
        val helper = OpenHelper.createAppHelper(this)
        Transaction<Unit>().run(helper) {
            val dao = DayRecordDAO(it)

            if (!dayRecord.isEmpty()) dao.saveRecord(dayRecord)

            val record = dao.findRecordByRecordYMD(recordYMD)

            if (record == null) {
                dayRecord = DayRecord(recordYMD)
                recordOperation = RecordOperation.Insert
            }
            else {
                dayRecord = record
                recordOperation = RecordOperation.Update
            }

            updateView()
        }
    }



    private fun onClickRecordDateButton() {
        // Dates from 2000-01-01 up to now can be picked, so future days cannot be chosen.
        binding.datePicker.setMinMaxDate(CalendarUtils.getDate(2000, 1, 1), Date())
        binding.datePicker.presentWithInitialDate(dayRecord.recordYMD.toDate(), true,
            { _, date ->
                changeRecordYMD(YearMonthDay(date!!))
            },
            {}
        )
    }


    /**
     * The edited text comes back through startForResult to onMemoViewResult.
     */
    private fun onClickMemoView() {
        val intent = TextEditorActivity.createIntent(this,
            dayRecord.memo,
            getString(R.string.message_EditMemoPlaceholder),
            200,
            getString(R.string.done),
            "",
            getString(R.string.message_AlertEditTextCancel)
        )

        startEditorActivity(intent)
    }


    /**
     * Outcomes of saving: an empty new record gives CANCELLED and finishes with no result; an
     * emptied stored record asks to delete and keeps the screen open; ERROR stays open; INSERTED
     * and UPDATED return ResultParams when an offset is found.
     */
    private fun onClickSaveButton() {
        var result: UpsertResult? = null

        if (recordOperation == RecordOperation.Insert || recordOperation == RecordOperation.Update) {

            result = if (!dayRecord.isEmpty()) {
                upsertDayRecord()
            } else {
                if (recordOperation == RecordOperation.Insert) {
                    UpsertResult.CANCELLED
                }
                else if (recordOperation == RecordOperation.Update) {
                    confirmDeleteDayRecord()
                    return
                }
                else null
            }

            if (result == UpsertResult.ERROR) {
                return
            }
        }

        // Reached with null only when recordOperation is neither Insert nor Update.
        if (result == null) {
            return
        }

        var resultParams: ResultParams? = null

        if (result == UpsertResult.INSERTED) {
            val offset = getRecordOffset()

            offset?. let {
                resultParams = ResultParams(
                    RecordOperation.Insert,
                    dayRecord.id!!,
                    dayRecord.recordYMD,
                    it
                )

                // When the dialog is shown, finishing waits for its OK button, which sets the same
                // result.
                val presented = presentRecordDialogIfNeeded(resultParams!!)
                if (presented) return
            }
        }
        else if (result == UpsertResult.UPDATED) {
            val offset = getRecordOffset()

            offset?. let {
                resultParams = ResultParams(
                    RecordOperation.Update,
                    dayRecord.id!!,
                    dayRecord.recordYMD,
                    it
                )
            }
        }

        resultParams?. let {
            val intent = Intent()
            intent.putExtra(KEY_RESULT_PARAMS, it)
            setResult(Activity.RESULT_OK, intent)
        }

        finish()
    }

    /**
     * Applies only to inserts dated today. The message states this year's recorded-day count and
     * adds the good sub-text when the contiguous count is 5 or more. Example: 3 contiguous days
     * get the normal sub-text.
     */
    private fun presentRecordDialogIfNeeded(activityResultParams: ResultParams): Boolean {
        val calendar = CalendarUtils.defaultCalendar()
        val now = Date()
        calendar.time = now

        if (activityResultParams.operation != RecordOperation.Insert
            || !activityResultParams.recordYMD.isEqualToYearMonthDay(YearMonthDay(now))) {
            return false
        }

        val helper = OpenHelper.createAppHelper(this)
        var alertMessage: String? = null

        Transaction<Unit>().run(helper) {
            val dao = DayRecordDAO(it)
            val dayCountInYear = dao.getRecordDayCountInYear(calendar.get(Calendar.YEAR))
            val base = String.format(getString(R.string.message_RecordedNdaysInThisYear), dayCountInYear)

            if (dao.getContiguousRecordDayCountInYear(now) >= 5) {
                alertMessage = base + getString(R.string.message_RecordAlertSubTextGood)
            } else {
                alertMessage = base + getString(R.string.message_RecordAlertSubTextNormal)
            }
        }

        if (alertMessage == null) return false

        binding.dayRecordDialogView.visibility = View.VISIBLE
        binding.dayRecordDialogView.loadAd()

        binding.dayRecordDialogView.messageLabel?. let {
            it.text = alertMessage
        }

        binding.dayRecordDialogView.okButton?. let {
            it.setOnClickListener {
                val intent = Intent()
                intent.putExtra(KEY_RESULT_PARAMS, activityResultParams)
                setResult(Activity.RESULT_OK, intent)

                finish()
            }
        }

        return true
    }

    /**
     * Runs in its own transaction and needs dayRecord.id to be set, as it is after a save.
     */
    private fun getRecordOffset(): Int? {
        val helper = OpenHelper.createAppHelper(this)
        var offset: Int? = null

        Transaction<Unit>().run(helper) {
            offset = DayRecordDAO(it).offsetOfId(dayRecord.id!!)
        }

        return offset
    }

    private fun confirmDeleteDayRecord() {
        val context = this

        val dialog = AlertDialogFactory.createConfirmDialog(this,
            R.string.message_ConfirmDeleteDayRecord, R.string.doDelete, R.string.cancel,
            object: AlertDialogFactory.ConfirmListener {

                override fun onClickOK() {
                    // Set before deleting, which marks the current record as leaving the store.
                    recordOperation = RecordOperation.Delete

                    var offset: Int? = null
                    val helper = OpenHelper.createAppHelper(context)

                    with (Transaction<Unit>()) {
                        run(helper) {
                            val dao = DayRecordDAO(it)
                            // The offset is read before the delete because the record's position
                            // can no longer be found once its row is gone.
                            offset = dao.offsetOfId(dayRecord.id!!)
                            dao.deleteRecord(dayRecord)
                        }
                    }

                    offset?. let {
                        val resultParams = ResultParams(
                            RecordOperation.Delete,
                            dayRecord.id!!,
                            dayRecord.recordYMD,
                            it
                        )

                        val intent = Intent()
                        intent.putExtra(KEY_RESULT_PARAMS, resultParams)
                        setResult(Activity.RESULT_OK, intent)
                    }
                    // Finishes even when no offset was found; in that case the caller gets no
                    // result.
                    finish()
                }

                override fun onClickCancel() {
                    // nop
                }

            })

        dialog.show()
    }


    private fun startEditorActivity(intent: Intent) {
        startForResult.launch(intent)
    }



    /**
     * Only the in-memory record changes here; the memo reaches the database on the next save or
     * date change.
     */
    private fun onMemoViewResult(resultCode: Int, data: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            // The cast throws if the editor returns RESULT_OK without a text extra.
            val text = data.getStringExtra(TextEditorActivity.KEY_TEXT) as String
            dayRecord.memo = text

            updateView()
        }
    }

    /**
     * The button is visible only for a stored record (see updateView), so there is always
     * something to delete.
     */
    private fun onClickDeleteButton() {
        confirmDeleteDayRecord()
    }



}
