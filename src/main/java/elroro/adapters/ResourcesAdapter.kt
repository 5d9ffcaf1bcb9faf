/*
 * Shows a mixed list of tile models in one row layout with two text views. `onBindViewHolder`
 * chooses what fills those views by the tile's type: a `VaccinationCardModel` puts its heading
 * over its title, while a `VaccinationSmolTileModel` puts its title over its label. Either kind
 * hands its own item to its onClick when the row is tapped.
 */
package elroro.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import elroro.tiles.VaccinationCardModel
import elroro.tiles.VaccinationSmolTileModel
import elroro.viewmodel2.ObservableViewModel
import providence.nassau.mobile.providencehealth.R

/**
 * The vaccination resources list: large tiles (heading over title) and small tiles (title over
 * link text); a tap hands the tile's resource to its onClick.
 */
class ResourcesAdapter(private val items: List<ObservableViewModel>) :
    RecyclerView.Adapter<ResourcesAdapter.TileHolder>() {

    class TileHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertion makes holder creation throw if the row layout lacks this id.
         */
        val heading: TextView = view.findViewById<TextView>(R.id.txtResourceHeading)!!
        val title: TextView = view.findViewById<TextView>(R.id.txtResourceTitle)!!
    }

    override fun getItemCount() = items.size

    /**
     * Every view type inflates the same row layout; only the bound text differs.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TileHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.bx_list_item_vaccination_resource, parent, false)
    )

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        when (val tile = items[position]) {
            is VaccinationCardModel -> {
                holder.heading.text = tile.heading
                holder.title.text = tile.title
                // The listener reads tile.onClick at tap time; if it is null, the tap does
                // nothing.
                holder.itemView.setOnClickListener { tile.onClick?.invoke(tile.item) }
            }
            is VaccinationSmolTileModel -> {
                // A small tile's title goes into the heading view and its label into the title
                // view.
                holder.heading.text = tile.title
                holder.title.text = tile.label
                holder.itemView.setOnClickListener { tile.onClick?.invoke(tile.item) }
            }
        }
    }
}
