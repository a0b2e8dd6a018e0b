/*
 * Shows a flat list of team members in a RecyclerView, and each row binds a circle-cropped avatar,
 * a user name and a creation time from one TljTeamRow. The caller fills the backing list through
 * setRows or appendRows, then sends the matching RecyclerView notify call itself, because neither
 * method notifies.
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

class MemberAdapter(
    private val context: Context
) : RecyclerView.Adapter<MemberAdapter.MemberViewHolder>() {
    /**
     * Backing list read by getItemCount and onBindViewHolder; each position maps straight to one
     * row, with no header.
     */
    private val rows = ArrayList<TljTeamRow>()

    class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Nullable so that a layout lacking one of these ids makes onBindViewHolder skip that
        // field instead of failing.
        val avatarView: ImageView? = itemView.findViewById(R.id.tlj_team_avatar)
        val nameView: TextView? = itemView.findViewById(R.id.tlj_team_name)
        val timeView: TextView? = itemView.findViewById(R.id.tlj_team_time)
    }

    fun appendRows(data: List<TljTeamRow>){
        rows.addAll(data)
    }

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        holder.avatarView?.let {view->
            GlideManager.with(view)
                .load(rows[position].avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(view)
        }
        holder.nameView?.text = rows[position].user_name
        holder.timeView?.text = rows[position].create_time
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_tlj_myteam_list_item, parent, false)
        return MemberViewHolder(view)
    }

    fun setRows(data: List<TljTeamRow>) {
        rows.clear()
        rows.addAll(data)
    }

    override fun getItemCount(): Int {
        return rows.size
    }
}
