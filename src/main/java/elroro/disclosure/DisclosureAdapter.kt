/*
 * Binds a fixed list of disclosure rows from two parallel string-array resources into a
 * RecyclerView, one title and subtitle pair per position. Both arrays are loaded once when the
 * adapter is built. Each bind replaces the `%1$s` placeholder with KoinManager.getBrandName()
 * wherever it appears, then sets the row's two TextViews.
 */
package elroro.disclosure

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.praia_sdk_android.KoinManager
import providence.nassau.mobile.providencehealth.R

internal class DisclosureAdapter(val context: Context) :
    RecyclerView.Adapter<DisclosureAdapter.ViewHolder>() {

    private val titles = context.resources.getStringArray(R.array.disclosure_dialog_item_titles)
    private val subtitles = context.resources.getStringArray(R.array.disclosure_dialog_item_subtitles)

    /**
     * Position indexes both arrays, so subtitles needs at least as many entries as titles or a
     * bind throws ArrayIndexOutOfBoundsException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var title = titles[position]
        var subtitle = subtitles[position]

        if (title.contains("%1\$s")) {
            title = title.replace("%1\$s", KoinManager.getBrandName())
        }

        if (subtitle.contains("%1\$s")) {
            subtitle = subtitle.replace("%1\$s", KoinManager.getBrandName())
        }

        holder.titleView.text = title
        holder.subtitleView.text = subtitle
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.bx_disclosure_dialog_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Row count comes only from titles, so any extra subtitles are never shown.
     */
    override fun getItemCount() = titles.size

    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById<TextView>(R.id.itemTitle)!!
        var subtitleView: TextView = itemView.findViewById<TextView>(R.id.itemSubtitle)!!
    }
}
