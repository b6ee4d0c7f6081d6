/*
 * Shows a list in which each item is one page of PreviewLetter pieces, drawn by the LetterView
 * inside view_preview_letter.
 */
package app.lornetec

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.letterpreview.PreviewLetter
import com.calrovik.islangpost.R
import com.calrovik.islangpost.widget.view.letter.LetterView

class LetterPreviewAdapter : RecyclerView.Adapter<LetterPreviewAdapter.PageHolder>() {

    private val pages = ArrayList<ArrayList<PreviewLetter>>()

    /**
     * Copies the given pages into the adapter's own list, and a null list leaves it empty. It
     * redraws everything because the whole list is replaced.
     */
    fun setPages(list: ArrayList<ArrayList<PreviewLetter>>?) {
        pages.clear()
        if (list != null) pages.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_preview_letter, parent, false)
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // The page's whole inner list goes to LetterView in one call.
        holder.letterView.setData(pages[position])
    }

    inner class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letterView: LetterView = view.findViewById(R.id.letterView)
    }
}
