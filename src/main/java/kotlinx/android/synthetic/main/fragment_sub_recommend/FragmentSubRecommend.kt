// Accessors for layout fragment_sub_recommend, in place of the old Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.fragment_sub_recommend

import android.app.Activity
import android.view.View
import com.raltetix.news.changchunrb.R
import com.raltetix.news.changchunrb.widget.ListViewOfNews

/**
 * Looked up again on each access, never cached; !! throws when the activity's layout lacks the id,
 * and the receiver is the Activity, so these views must be in the activity's hierarchy.
 */
val Activity.sub_recommend_title_lay: View get() = findViewById<View>(R.id.sub_recommend_title_lay)!!
val Activity.sub_recommend_lay: View get() = findViewById<View>(R.id.sub_recommend_lay)!!
/**
 * The found view must be a ListViewOfNews, or the cast fails.
 */
val Activity.sub_recommend_lv: ListViewOfNews get() = findViewById<ListViewOfNews>(R.id.sub_recommend_lv)!!
val Activity.sub_recommend_bot_lay: View get() = findViewById<View>(R.id.sub_recommend_bot_lay)!!
val Activity.sub_recommend_tv: View get() = findViewById<View>(R.id.sub_recommend_tv)!!
