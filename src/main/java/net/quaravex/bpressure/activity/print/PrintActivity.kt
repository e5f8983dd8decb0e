/*
 * Screen that lets the user choose a date range and then either print the day records in that
 * range or export them as a CSV file in UTF-8 or Shift-JIS and share it. Each list row carries its
 * own listener, and MyOnItemTouchListener maps a tapped position back to its row and calls
 * onSelect. Printing takes two steps: HTML is loaded into the WebView with a flag set, and the
 * print job starts only when the WebView reports the page finished while that flag is still set.
 * Both the print and CSV paths read records through getDayRecords using fromDate and toDate, which
 * the two chained date pickers update.
 */
package net.quaravex.bpressure.activity.print

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.Date

import net.quaravex.bpressure.R
import net.quaravex.bpressure.databinding.PrintActivityBinding
import net.quaravex.bpressure.libs.core.AppConfig
import net.quaravex.bpressure.libs.dao.DayRecordDAO
import net.quaravex.bpressure.libs.dao.OpenHelper
import net.quaravex.bpressure.libs.firebase.MyEventLogger
import net.quaravex.bpressure.libs.model.DayRecord
import net.quaravex.sttoolbox.core.CalendarUtils
import net.quaravex.sttoolbox.core.DateFormatUtils
import net.quaravex.sttoolbox.core.DeviceUtils
import net.quaravex.sttoolbox.core.STLog
import net.quaravex.sttoolbox.core.YearMonthDay
import net.quaravex.sttoolbox.database.dao.Transaction
import net.quaravex.sttoolbox.view.recyclerview.OnItemClickListener
import net.quaravex.sttoolbox.view.recyclerview.SimpleDividerItemDecoration
import net.quaravex.sttoolbox.view.recyclerview.list.BasicRow
import net.quaravex.sttoolbox.view.recyclerview.list.CheckboxRow
import net.quaravex.sttoolbox.view.recyclerview.list.ListAdapter
import net.quaravex.sttoolbox.view.recyclerview.list.RightDetailRow
import net.quaravex.sttoolbox.view.recyclerview.list.Row

class PrintActivity : AppCompatActivity() {
    private lateinit var binding : PrintActivityBinding

    /**
     * Set just before the print HTML is loaded and cleared in onPageFinished, so only that load
     * starts a print job, not any other page finish.
     */
    private var isLoadingPrintHTMLOnWebView : Boolean = false
    /**
     * Subdirectory of filesDir for exported CSV files; it is deleted and recreated on each export,
     * so it holds only the newest file.
     */
    private val printshareDirname : String = "printshare"

    /**
     * Bounds of the record query, set to the current month by initRangeOfDates and replaced only
     * when the second date picker completes.
     */
    private var fromDate = Date()
    private var toDate = Date()

    private var rangeOfMonthsRow = RightDetailRow()
    private var divideSheetEachMonthRow = CheckboxRow()
    private val separatorRow = BasicRow()
    private val printerRow = BasicRow()
    private val csvUTF8Row = BasicRow()
    private val csvShiftJISRow = BasicRow()
    /**
     * Rows are added in display order, so an index into listAdapter.rows matches the touch
     * position used by MyOnItemTouchListener.
     */
    private val listAdapter = ListAdapter()

    private val eventLogger: MyEventLogger by lazy { MyEventLogger(applicationContext) }

    // 生成メソッド

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrintActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initRangeOfDates()
        initListView()
    }

    override fun onResume() {
        super.onResume()

        // Set in onResume, so each resume installs a new client on the same WebView.
        binding.webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                if (isLoadingPrintHTMLOnWebView) {
                    // Webページ読み込み完了
                    isLoadingPrintHTMLOnWebView = false

                    startPrintJobActivity()
                }
            }

            // 外部キーボードのキー押下処理
            override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
                // Returning false leaves key handling to the WebView itself.
                return false
            }
        })
    }

    // プライベートメソッド

    private fun initRangeOfDates() {
        val now = Date()

        // The range starts on the first day of the current month and ends with getEndOfDay applied
        // to that month's last day.
        fromDate = CalendarUtils.getFirstDayOfMonth(now)
        toDate = CalendarUtils.getEndOfDay(CalendarUtils.getLastDayOfMonth(fromDate))

        updateRangeOfMonthRow()
    }

    private fun initListView() {
        val config = AppConfig.shared

        // 期間

        val rangeOfMonths = getString(R.string.rangeOfMonths)
        rangeOfMonthsRow.text = rangeOfMonths
        rangeOfMonthsRow.listener = object : Row.Listener {
            override fun onSelect() {
                presentFromDatePicker()
            }
        }
        listAdapter.rows.add(rangeOfMonthsRow)

        // 月別分割

        val dividePageEachMonth = getString(R.string.dividePageEachMonth)
        divideSheetEachMonthRow.text = dividePageEachMonth
        // The checkbox starts from the saved print config, and onUpdate writes each toggle back
        // and saves it at once.
        divideSheetEachMonthRow.on = config.printConfig.enabledDividePageEachMonth
        divideSheetEachMonthRow.listener = object : Row.Listener {
            override fun onSelect() {
                super.onSelect()
            }

            override fun onUpdate() {
                val config = AppConfig.shared
                config.printConfig.enabledDividePageEachMonth = divideSheetEachMonthRow.on
                config.save()
            }
        }
        listAdapter.rows.add(divideSheetEachMonthRow)

        // This row has no listener, so a tap on it does nothing because onSelect is only called
        // through a null-safe call.
        listAdapter.rows.add(separatorRow)

        // プリンタ印刷

        val printer = getString(R.string.printer)
        printerRow.text = printer
        printerRow.listener = object : Row.Listener {
            override fun onSelect() {
                setupWebViewWithCondition()
            }
        }
        listAdapter.rows.add(printerRow)

        // CSV

        csvUTF8Row.text = "CSV(UTF-8)"
        // The row is added before its listener is set; this works because the list holds the same
        // object.
        listAdapter.rows.add(csvUTF8Row)
        csvUTF8Row.listener = object : Row.Listener {
            override fun onSelect() {
                saveCSVFile(StandardCharsets.UTF_8)
            }
        }
        csvShiftJISRow.text = "CSV(Shift-JIS)"
        listAdapter.rows.add(csvShiftJISRow)
        csvShiftJISRow.listener = object : Row.Listener {
            override fun onSelect() {
                // Charset.forName throws if the runtime does not support this charset.
                saveCSVFile(Charset.forName("SHIFT-JIS"))
            }
        }

        val listView = binding.listView

        listView.setHasFixedSize(true)
        listView.addItemDecoration(SimpleDividerItemDecoration(this))
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = listAdapter
        listView.addOnItemTouchListener(MyOnItemTouchListener())
    }

    /**
     * First of two chained pickers: its done callback only opens the end-date picker with the
     * chosen start. Both cancel callbacks are empty, so cancelling at either step leaves the
     * stored range unchanged.
     */
    private fun presentFromDatePicker() {
        val datePicker = binding.datePicker

        val title = resources.getString(R.string.fromWhen)
        datePicker.setTitle(title)
        val doneButtonTitle = resources.getString(R.string.next)
        datePicker.setDoneButonTitle(doneButtonTitle)
        // Selectable start dates run from the first day of the year 2000 to the last day of the
        // current month.
        datePicker.setMinMaxDate(
            CalendarUtils.getFirstDayOfYear(2000),
            CalendarUtils.getLastDayOfMonth(Date())
        )
        datePicker.presentWithInitialDate(fromDate, true, { _, date ->
            presentToDatePickerFromDate(date!!)
        }, { })
    }

    private fun presentToDatePickerFromDate(fromDate: Date) {
        val datePicker = binding.datePicker

        val title = resources.getString(R.string.toWhen)
        datePicker.setTitle(title)
        val doneButtonTitle = resources.getString(R.string.done)
        datePicker.setDoneButonTitle(doneButtonTitle)
        // The chosen start date becomes the minimum, so the end date cannot come before it.
        datePicker.setMinMaxDate(fromDate, CalendarUtils.getLastDayOfMonth(Date()))

        datePicker.presentWithInitialDate(toDate, true, { _, date ->
            this@PrintActivity.fromDate = fromDate
            this@PrintActivity.toDate = date!!
            updateRangeOfMonthRow()
        }, { })
    }

    private fun updateRangeOfMonthRow() {
        val fromDateString = DateFormatUtils.localizedFormatForYearMonthDay(fromDate)
        val toDateString   = DateFormatUtils.localizedFormatForYearMonthDay(toDate)

        // The wave dash character joins the two localized dates, giving the start date, the dash
        // and then the end date.
        rangeOfMonthsRow.detailText = "$fromDateString \u301c $toDateString"
        listAdapter.notifyDataSetChanged()
    }

    // Sub Routines

    private fun getDayRecords(): List<DayRecord> {
        // Converting to YearMonthDay drops the time of day, so the query works on whole days.
        val from = YearMonthDay(fromDate)
        val to   = YearMonthDay(toDate)

        // Stays an empty list if the transaction block never assigns a result.
        var dayRecords : List<DayRecord> = Collections.emptyList()
        val transaction = Transaction<Unit>()
        val helper = OpenHelper.createAppHelper(this)
        transaction.run(helper) { database ->
            val dao = DayRecordDAO(database)
            dayRecords = dao.readRecordsWithFromYMD(from, to)
        }
        return dayRecords
    }

    // Print Main Routines

    private fun setupWebViewWithCondition()
    {
        val dayRecords = getDayRecords()

        // The checkbox state is passed to the builder together with the records.
        val html = PrintHTMLBuilder(this).buildHTMLWithDayRecords(dayRecords, divideSheetEachMonthRow.on)

        isLoadingPrintHTMLOnWebView = true

        // The cache is cleared before loading the HTML string under an about:blank base URL; the
        // onPageFinished that follows calls startPrintJobActivity.
        binding.webView.clearCache(true)
        binding.webView.loadDataWithBaseURL("about:blank", html, "text/html; charset=utf-8", "UTF-8", null);
    }

    private fun startPrintJobActivity()
    {
        // On an emulator this shows a toast and prints nothing; the loading flag has already been
        // cleared by then.
        if (DeviceUtils.isEmulator())
        {
            Toast.makeText(this, "Print function is not working on the emulator.", Toast.LENGTH_SHORT).show()
            return
        }
        else
        {
            try {
                val filename = filenameFormat(Date())
                val printManager = baseContext.getSystemService(Context.PRINT_SERVICE) as PrintManager
                // The adapter renders the HTML currently loaded in the WebView; filename serves as
                // the document name and as the print job name.
                val printDocumentAdapter: PrintDocumentAdapter = binding.webView.createPrintDocumentAdapter(filename)
                printManager.print(filename, printDocumentAdapter, PrintAttributes.Builder().build())

                eventLogger.logPrint();
            } catch (e: Error) {
                Toast.makeText(this, "Print Error", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun filenameFormat(date: Date) : String {
        val appName = resources.getString(R.string.app_name)
        // The pattern gives year-month-day followed by hour:minute, so the name reads as the app
        // name, a space, and then that timestamp.
        val dateString = DateFormat.format("yyyy-MM-dd HH:mm", date)

        return appName + " " + dateString
    }

    // CSV保存

    private fun saveCSVFile(charset : Charset) {
        val dayRecords = getDayRecords()
        val csvString = PrintCSVBuilder(this).buildDayRecords(dayRecords)
        // The text is encoded into the chosen charset before any file work begins.
        val data = csvString.toByteArray(charset)

        var os: FileOutputStream? = null
        val csvFileName: String
        val csvFile: File
        try {
            // CSVファイル書き込み

            val currentYMDHMSNumberString = DateFormatUtils.toYMDHMSOnlyNumber(Date())
            // Spaces are removed from the short app name so the file name contains none.
            val appName = getString(R.string.appShortName).replace(" ", "")

            csvFileName = "$appName-$currentYMDHMSNumberString.csv"
            val dir = File(filesDir.toString() + "/" + printshareDirname)
            // Deleting the whole directory removes earlier exports before the new file is written.
            if (dir.exists())
            {
                dir.deleteRecursively()
            }

            dir.mkdirs()
            csvFile = File(dir.toString() + "/" + csvFileName)
            csvFile.createNewFile()
            os = FileOutputStream(csvFile)
            os.write(data)
        } catch (e: Exception) {
            STLog.e(this, e)
            Toast.makeText(this, R.string.message_SaveFileError, Toast.LENGTH_SHORT).show()
            // Returning here skips sharing; the finally block still runs first.
            return
        } finally {
            // These run on both the success and the failure path; os is still null if the failure
            // happened before the stream was opened.
            os?.flush()
            os?.close()
        }

        // 共有

        share(csvFile, csvFileName)
    }

    private fun share(csvFile : File, csvFileName : String) {
        // 共有用URIを生成する
        val sharedFileUri = FileProvider.getUriForFile(
            this,
            "net.quaravex.bpressure.fileprovider",
            csvFile)

        // IntentにCSVファイルを保存して、共有する
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/csv"
        // These grants let the app picked in the chooser open the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // The subject is set to the CSV file name so receiving apps can show it.
        share.putExtra(Intent.EXTRA_SUBJECT, csvFileName)
        share.putExtra(Intent.EXTRA_STREAM, sharedFileUri)

        try {
            // If no activity can handle the intent, the exception is only logged and the user sees
            // no message.
            startActivity(Intent.createChooser(share, getString(R.string.share)))
        } catch (ex: ActivityNotFoundException) {
            STLog.e(this, ex.message)
        }
    }

    // Inner Classes

    private inner class MyOnItemTouchListener() : OnItemClickListener(this@PrintActivity)
    {
        /**
         * The position indexes rows in the order they were added in initListView, and a row with
         * no listener is ignored.
         */
        override fun onItemClick(view: View, position: Int) {
            val row : Row = listAdapter.rows[position]
            row.listener?.onSelect()
        }
    }
}
