/*
 * Shows a paged list of UserNbrsBean items on top of LoadMoreDataFragment. The base class takes
 * its task from getBaseTask, and setPresenter hands that task to a MyProductPImpl. The presenter
 * must be set before onDestroy, which detaches the view from it. Items are drawn by a
 * MyProductListAdapter, and loadMoreInitView registers this fragment as the adapter's click
 * listener.
 */
package com.dalsara.esender.view.mine.product

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrodex.zulinbang.model.DataState
import com.dalsara.esender.adapter.MyProductListAdapter
import com.dalsara.esender.base.BaseAdapter
import com.dalsara.esender.base.BaseTask
import com.dalsara.esender.base.LoadMoreDataFragment
import com.dalsara.esender.model.bean.UserAccount
import com.dalsara.esender.model.net.NetParameter

class MyProductFragment : LoadMoreDataFragment<UserAccount.UserNbrsBean>(), MyProductV,
    BaseAdapter.OnViewClickListener {
    private lateinit var presenter: MyProductP

    companion object {
        /**
         * newInstance attaches an empty arguments Bundle.
         */
        fun newInstance(): MyProductFragment {
            val fragment = MyProductFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun init(view: View?) {
        super.init(view)
    }

    override fun loadMoreInitView(view: View) {
        mAdapter?.setOnViewClickListener(this@MyProductFragment)
    }

    override fun setPresenter(task: BaseTask<UserAccount.UserNbrsBean>) {
        // presenter is lateinit, so onDestroy throws if setPresenter was never called.
        presenter = MyProductPImpl(this, task)
    }

    override fun getBaseTask(): BaseTask<UserAccount.UserNbrsBean> {
        return LoadMyProductListTask(UserAccount.UserNbrsBean::class.java)
    }

    override fun initAdatpter(
        view: RecyclerView,
        datas: List<UserAccount.UserNbrsBean>
    ): BaseAdapter<*> {
        return MyProductListAdapter(context!!, datas)
    }


    override fun initParam(): NetParameter {
        return NetParameter()
    }

    override fun click(position: Int, view: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun stateChange(state: DataState) {
        // Only a successful fresh load is handled; every other state is ignored.
        when (state) {
            DataState.DATA_LOADING_FRESH_SUCCESS -> {
                setHeadCount()
            }
            else -> {}
        }
    }

    fun setHeadCount() {
        if (null != mBaseTask) {
            mAdapter
        }
    }
}
