package net.quaravex.bpressure.activity.settings

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import net.quaravex.bpressure.R
import net.quaravex.bpressure.databinding.SettingsActivityBinding
import net.quaravex.sttoolbox.view.keypad.OverlapTimePicker

/**
 * Reminder settings: SettingsFragment in fragment_container lists the times of day, and the
 * overlapping time picker of this layout edits them.
 */
class SettingsActivity : AppCompatActivity() {
    private lateinit var binding: SettingsActivityBinding

    val timePicker: OverlapTimePicker
        get() = binding.timePicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.notificationSettings)

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, SettingsFragment())
                .commit()
        }
    }
}
