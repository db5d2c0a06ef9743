/*
 * Base fragment that puts a LoadDataView inside the container_list layout and routes its callbacks
 * to subclass hooks. init hides the title, finds the head and footer containers, creates the
 * LoadDataView once and starts loading. When the view asks for data, its listener is kept in
 * mOnTaskListener and doInBackground runs. A success view sets isInitSuccess and comes from
 * onInitSuccessView.
 */
package com.dalsara.esender.base

import android.view.View
import android.widget.FrameLayout
import com.dalsara.esender.jiedian.R
import com.caltavel.core.utils.UiUtil
import com.caltavel.core.widget.LoadDataView

abstract class LoadDataFragment: BaseFragment() {
    private val TAG = "LoadDataFragment"
    private var mLoadDataView: LoadDataView? = null
    /**
     * This and mFootContainer are assigned in init. Reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHeadContainer: FrameLayout;
    lateinit var mFootContainer: FrameLayout;
    var isInitSuccess: Boolean = false;

    /**
     * This is exposed to Java callers as a plain field, without getters or setters.
     */
    @JvmField
    var mOnTaskListener: LoadDataView.onTaskListener? = null;

    override fun setView(): Int {
        return com.dalsara.esender.R.layout.container_list;
    }

    protected override fun init(view: View?){
        // The title and layout container ids come from the jiedian R class, while the other ids
        // come from the esender R class.
        view?.findViewById<View>(R.id.ll_title_container)?.visibility = View.GONE
        mHeadContainer = view?.findViewById<View>(com.dalsara.esender.R.id.fl_head_container) as FrameLayout
        mFootContainer = view?.findViewById<View>(com.dalsara.esender.R.id.fl_footer_container) as FrameLayout
        val layoutContainer = view?.findViewById<View>(R.id.layout_container) as FrameLayout
        // When init runs again, the existing LoadDataView is kept rather than adding a second one,
        // and only loadData is repeated.
        if (mLoadDataView==null){
            // The view is built with the context from UiUtil, not the fragment's own context.
            mLoadDataView = object:LoadDataView(UiUtil.getContext()){
                override fun getEmptyView(): View? {
                    return emptyView()
                }

                override fun onLoadSuccess(): View {
                    isInitSuccess = true
                    return onInitSuccessView()
                }

                override fun onViewCreated(pView: View) {
                    onSuccessViewCreated(pView = pView)
                }

                // The listener is stored before doInBackground runs, so the subclass can find it
                // there.
                override fun LoadTask(onTaskListener: LoadDataView.onTaskListener) {
                    mOnTaskListener = onTaskListener
                    doInBackground()
                }

                override fun onLoadEmpty() {
                    super.onLoadEmpty()
                    onInitEmptyView();
                }
            }
            layoutContainer.addView(mLoadDataView!!)
        }
        loadData()
    }

    /**
     * Only the flag is cleared here. No reload is started.
     */
    fun resetPage(){
        isInitSuccess = false;
    }

    open fun onSuccessViewCreated(pView: View){}

    open fun onInitEmptyView(){}

    open fun emptyView(): View? {
        return null;
    }

    abstract fun onInitSuccessView(): View

    abstract fun doInBackground()

    /**
     * This does nothing if init has not created the view yet.
     */
    fun loadData(){
        mLoadDataView?.loadData();
    }
}
