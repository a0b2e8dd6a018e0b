/*
 * Lists a tab's team members under a header row: position 0 shows a total count, and every later
 * position shows an avatar, a name and a time. It expects the row list that TeamViewModel.refresh
 * posts, whose first element carries only the count. As in the member list, setRows and appendRows
 * leave notifying to the caller.
 */
package app.team.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.zx.mj.zxrd.R

import app.ads.GlideManager

import news.iface.models.TljTeamRow

class TeamAdapter(
    private val context: Context, private val type: Int
) : RecyclerView.Adapter<TeamAdapter.TeamViewHolder>() {
    private val rows = ArrayList<TljTeamRow>()

    // Serves both the total header layout (a bare TextView) and the member item layout
    class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val totalView: TextView? = itemView as? TextView
        val avatarView: ImageView? = itemView.findViewById(R.id.tlj_team_avatar)
        val nameView: TextView? = itemView.findViewById(R.id.tlj_team_name)
        val timeView: TextView? = itemView.findViewById(R.id.tlj_team_time)
    }

    fun appendRows(data: List<TljTeamRow>) {
        rows.addAll(data)
    }

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        if (position == 0) {
            // A type of 1 picks the first label and any other value picks the second. With a count
            // of 25 and type 1, the header reads the first label followed by ": 25人".
            val des = if (type == 1) "专属粉丝" else "普通粉丝"
            holder.totalView?.text = "${des}: ${rows[position].count}人"
        } else {
            holder.avatarView?.let { view ->
                GlideManager.with(view)
                    .load(rows[position].avatar)
                    .apply(RequestOptions.bitmapTransform(CircleCrop())).into(view)
            }
            holder.nameView?.text = rows[position].user_name
            holder.timeView?.text = rows[position].create_time
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        val view = if (viewType == TYPE_ZERO) {
            LayoutInflater.from(context)
                .inflate(R.layout.fragment_tlj_myteam_list_total, parent, false)
        } else {
            LayoutInflater.from(context)
                .inflate(R.layout.fragment_tlj_myteam_list_item, parent, false)
        }
        return TeamViewHolder(view)
    }

    fun setRows(data: List<TljTeamRow>) {
        rows.clear()
        rows.addAll(data)
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * Position 0 always gets the header type, so appended rows never land in the header, and the
     * header layout is inflated only for that position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_ZERO
        } else {
            TYPE_OTHER
        }
    }

    companion object {
        /**
         * Used only to pick the layout in onCreateViewHolder; onBindViewHolder checks the position
         * directly.
         */
        private const val TYPE_ZERO = 0
        private const val TYPE_OTHER = 1
    }
}
