package com.music.musstucio.adapt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.music.musstucio.R
import com.music.musstucio.model.GroupResponce

/**
 * Group member rows. GroupFragment adds one item per member, each holding the whole member
 * list, so row p shows member p.
 */
class AdapterGroup(context: Context, private val resource: Int, private val items: List<GroupResponce>) :
    ArrayAdapter<GroupResponce>(context, resource, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val member = items[position].childs[position]
        view.findViewById<TextView>(R.id.txt_name).text = member.name
        view.findViewById<TextView>(R.id.txt_mobile).text = member.mobile
        return view
    }
}
