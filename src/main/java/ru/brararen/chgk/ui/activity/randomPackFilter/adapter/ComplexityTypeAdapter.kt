/*
 * Shows each difficulty as one text row by binding the pair's string half into a
 * simple_list_item_1 view. Rows are recycled through convertView, with a ViewHolder kept in the
 * view tag. The caller must assign layoutInflater before the first getView call.
 */
package ru.brararen.chgk.ui.activity.randomPackFilter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.brararen.chgk.db.model.Difficulty
import ru.brararen.chgk.ui.diff.ItemListAdapter

class ComplexityTypeAdapter : ItemListAdapter<Pair<Difficulty, String>>(){
    class ViewHolder(itemView: View) {
        val textView = itemView as TextView

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            view = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.getTag() as ViewHolder
        }
        val item = getItem(position)

        holder.textView.setText(item!!.second)
        return view
    }
    /**
     * Lateinit, so getView throws if this is still unset when a new row must be inflated.
     */
    lateinit var layoutInflater: LayoutInflater
}
