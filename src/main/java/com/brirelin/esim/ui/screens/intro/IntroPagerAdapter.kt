/*
 * Supplies the intro pager with one page per IntroModel. Each page is inflated from
 * intro_slide_item and filled in by position, and the page count is the list size.
 */
package com.brirelin.esim.ui.screens.intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirelin.esim.R
import com.brirelin.esim.ui.screens.intro.IntroFragment.IntroModel

open class IntroPagerAdapter(var list: List<IntroModel>) :
    RecyclerView.Adapter<IntroPagerAdapter.ViewHolder>() {

    /**
     * The three views are looked up once when the holder is created and reused on every later
     * bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPoster: ImageView = itemView.findViewById(R.id.ivIntro)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvDescription: TextView = itemView.findViewById(R.id.tvSubTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroPagerAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.intro_slide_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: IntroPagerAdapter.ViewHolder, position: Int) {
        // The position comes from RecyclerView within getItemCount, so it indexes the list
        // directly without a bounds check.
        val introModel: IntroModel = list[position]
        holder.ivPoster.setImageResource(introModel.imageID)
        holder.tvTitle.text = introModel.title
        holder.tvDescription.text = introModel.subtitle
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
