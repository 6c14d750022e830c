/*
 * Gives RecyclerView adapters a base that shows rows from a list of nullable HashMaps, each bound
 * to a MapViewHolder. Creating and binding go through the open createItemHolder and bindItem,
 * which subclasses override. Callers edit the items list in place and must notify the adapter
 * themselves.
 */
package app.ui2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The fragment is held only so subclasses can reach it through getFragment.
 */
abstract class HashMapListAdapter(private val fragment: InterstitialFragment) :
    RecyclerView.Adapter<MapViewHolder>() {
    /**
     * The live backing list, not a copy.
     */
    val items: MutableList<HashMap<*, *>?> = ArrayList()
    /**
     * Returns the same list object as items, so edits through either name affect the rows shown.
     */
    protected val itemsInternal: MutableList<HashMap<*, *>?> get() = items
    protected fun getFragment(): InterstitialFragment = fragment
    override fun getItemCount(): Int = items.size

    open fun bindItem(holder: MapViewHolder, position: Int) {
        // A position at or past the list size binds nothing, and the holder keeps its previous
        // data.
        if (position < items.size) {
            holder.setData(items[position])
        }
    }

    open fun createItemHolder(parent: ViewGroup, viewType: Int): MapViewHolder {
        return super.createViewHolder(parent, viewType) as MapViewHolder
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapViewHolder =
        createItemHolder(parent, viewType)

    override fun onBindViewHolder(holder: MapViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun onPositionChanged(position: Int) {}
}
