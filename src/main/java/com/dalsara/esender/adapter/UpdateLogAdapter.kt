/*
 * Shows a list of LogBean entries, one item_update_log row per entry, with version, time and
 * description. BaseAdapter creates a VHolder for each row through getHolder and calls initData on
 * every bind, while row clicks stay with BaseAdapter's listeners.
 */
package com.dalsara.esender.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsara.esender.R
import com.dalsara.esender.base.BaseAdapter
import com.dalsara.esender.base.BaseHolder
import com.dalsara.esender.model.bean.LogBean
import com.caltavel.core.utils.UiUtil

class UpdateLogAdapter(context: Context, datas: List<LogBean>):BaseAdapter<LogBean>(context, datas) {
    override fun getHolder(context: Context, parent: ViewGroup, viewType: Int): BaseHolder {
        return VHolder(UiUtil.inflateView(context,R.layout.item_update_log,parent,false))
    }

    inner class VHolder : BaseHolder {
        var tv_update_log_version:TextView?=null
        var tv_update_log_time:TextView?=null
        var tv_update_log_desc:TextView?=null

        constructor(itemView:View) : super(itemView)

        override fun findView(itemView: View) {
            tv_update_log_version = itemView.findViewById(R.id.tv_update_log_version)
            tv_update_log_time = itemView.findViewById(R.id.tv_update_log_time)
            tv_update_log_desc = itemView.findViewById(R.id.tv_update_log_desc)
        }

        override fun initData(position: Int) {
            val bean = mDatas.get(position)
            // The version is passed as the format argument of the function_introduce_version
            // string resource, so the shown text follows that resource rather than the raw value.
            tv_update_log_version?.text= UiUtil.getString(R.string.function_introduce_version,bean.version)
            tv_update_log_time?.text=bean.time
            tv_update_log_desc?.text=bean.desc
        }
    }
}
