/*
 * Shows a list of update log entries read from the bundled update_log.json asset, and switches to
 * one entry's detail text when a row is tapped. init parses the asset into datas, sets up the
 * RecyclerView and its adapter with this fragment as the click listener, and registers for back
 * presses on the host activity, which must be a CommonPage. click and onBackPressed flip isDetail
 * together with the visibility of the list and the detail TextView. So back first returns from a
 * detail view to the list, and only a second press finishes the page.
 */
package com.dalsara.esender.view.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsara.esender.R
import com.dalsara.esender.adapter.UpdateLogAdapter
import com.dalsara.esender.base.BaseAdapter
import com.dalsara.esender.base.BaseFragment
import com.dalsara.esender.model.bean.LogBean
import com.dalsara.esender.view.CommonActivity
import com.dalsara.esender.view.CommonPage
import com.caltavel.core.utils.JsonUtils
import com.caltavel.core.utils.UiUtil
import com.caltavel.core.widget.DividerItemDecoration
import java.io.InputStream

class UpdateLog : BaseFragment(), BaseAdapter.OnViewClickListener,
    CommonActivity.OnBackPressedListener {
    var datas: List<LogBean>? = null
    lateinit var commonPage: CommonPage
    /**
     * True while the detail text is shown in place of the list; onBackPressed reads it to choose
     * between restoring the list and closing the page.
     */
    var isDetail: Boolean = false;
    override fun setView(): Int {
        return R.layout.fragment_update_log;
    }

    override fun init(view: View?) {
        val assets = context?.assets
        val inputStream: InputStream? = assets?.open("update_log.json")
        datas = JsonUtils.parseJSON(
            UiUtil.toString(inputStream), LogBean::class.java
        )
        // datas!! throws NullPointerException if parsing produced null, and context!! throws if
        // the fragment is not attached.
        val updatelogadpter = UpdateLogAdapter(context!!, datas!!)
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(
            DividerItemDecoration(
                context, LinearLayoutManager.VERTICAL
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = updatelogadpter
        updatelogadpter.setOnViewClickListener(this)
        // The cast throws ClassCastException when the host activity is not a CommonPage.
        commonPage =
            activity as CommonPage
        commonPage.setOnBackPressedListener(this)
    }

    override fun click(position: Int, view: View) {
        // position indexes datas, the same list the adapter was built from, so row positions and
        // entries line up.
        val bean = datas?.get(position)
        isDetail = true;
        commonPage.setTitleName(
            UiUtil.getString(
                R.string.function_introduce_version, bean?.version
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_update_log_detail).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_update_log_detail).text = bean?.detail

    }

    override fun onBackPressed() {
        if (isDetail) {
            isDetail = false;
            commonPage.setTitleName(UiUtil.getString(R.string.function_introduce_title))
            requireView().findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_update_log_detail).visibility = View.GONE
        } else {
            commonPage.finish()
        }
    }

}
