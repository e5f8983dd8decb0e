/*
 * Switches one container view among fragments registered by tag. Showing a tag creates its
 * fragment on first use, hides every other registered fragment that exists, and shows the chosen
 * one in a single transaction. currentTag records the last shown tag so that currentFragment can
 * find that fragment again.
 */
package net.quaravex.sttoolbox.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Fragment切り替えクラス
 * Fragmentとタグ名(String)の対応Mapを作成後に、visibility hide & show で切り替える
 *
 */
class SwitchFragmentManager(
    private val activity: AppCompatActivity,
    private val viewID: Int)
{
    private val fragmentTagMap: HashMap<String, Class<*>> = hashMapOf()
    var currentTag: String = ""
        private set

    // 切り替え対象のFragmentを追加する
    fun addFragmentClass(fragmentClass: Class<*>, tag: String): Boolean {
        // A tag that is already registered keeps its first class, and the result is true either
        // way.
        if (this.fragmentTagMap[tag] == null) {
            this.fragmentTagMap[tag] = fragmentClass
        }
        return true
    }

    // 対象のFragmentを表示 他のFragmentは非表示にする
    fun showFragmentByTag(tag: String) {
        val fragmentManager = this.activity.supportFragmentManager
        // An unregistered tag does nothing and leaves currentTag unchanged.
        val fragmentClass = this.fragmentTagMap[tag] ?: return

        // tagで指定したFragmentが無ければ作る
        var fragment = fragmentManager.findFragmentByTag(tag)
        val transaction = fragmentManager.beginTransaction()
        if (fragment == null) {
            // The class needs a no-argument constructor, and an instance is created only when the
            // manager holds no fragment with this tag.
            fragment = fragmentClass.newInstance() as Fragment
            transaction.add(viewID, fragment, tag)
        }

        // 対象以外Fragmentをhide
        this.fragmentTagMap.keys.forEach {  itemTag ->
            if (tag != itemTag) {
                fragmentManager.findFragmentByTag(itemTag)?.let {
                    transaction.hide(it)
                }
            }
        }

        // 対象をshow
        transaction
            .show(fragment)
            .commit()
        this.currentTag = tag;
    }

    fun currentFragment(): Fragment? {
        this.activity.supportFragmentManager.fragments.forEach {
            if (it.tag == this.currentTag) {
                return it
            }
        }
        return null
    }
}
