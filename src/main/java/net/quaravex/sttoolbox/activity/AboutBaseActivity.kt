/*
 * Shows an about screen whose icon and name come from subclasses overriding appName and
 * appIconResId, plus the installed package's version name.
 */
package net.quaravex.sttoolbox.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import net.quaravex.sttoolbox.databinding.StAboutBaseActivityBinding

/**
 * このアプリについて画面ベースActivity
 */
open class AboutBaseActivity : AppCompatActivity() {

    private lateinit var binding: StAboutBaseActivityBinding

    open var appName = ""
    open var appIconResId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StAboutBaseActivityBinding.inflate(layoutInflater).also { setContentView(it.root) }

        // The overridable values are read only once here, so changing them after onCreate does not
        // update the views.
        binding.iconView.setImageResource(appIconResId)
        binding.appNameLabel.text = appName
        val info = packageManager.getPackageInfo(packageName, 0)
        binding.versionLabel.text = "Version ${info.versionName}"
    }
}
