package com.music.musstucio.adapt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.music.musstucio.R
import com.music.musstucio.model.HistoryResponce

/**
 * Wallet history rows. FragmentHistory adds one item per entry, each holding the whole entry
 * list, so row p shows entry p.
 */
class AdapterHistory(context: Context, private val resource: Int, private val items: List<HistoryResponce>) :
    ArrayAdapter<HistoryResponce>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val entry = items[position].wdAppealLists[position]
        view.findViewById<TextView>(R.id.txt_amount).text = entry.amount
        view.findViewById<TextView>(R.id.txt_status).text = entry.status
        view.findViewById<TextView>(R.id.txt_date).text = entry.date
        return view
    }
}
