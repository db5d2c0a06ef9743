/*
 * Generic RecyclerView adapter over the List held in mDatas: subclasses supply holders through
 * getHolder, each holder fills its own row in initData, and the adapter connects row click and
 * long click to listeners set from outside. getItemCount and getItem read mDatas directly.
 */
package com.dalsara.esender.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T>(context: Context, datas: List<T>) : RecyclerView.Adapter<BaseHolder>()
{
    var mDatas: List<T> = datas
    var mContext: Context = context
    private var mOnViewClickListener: OnViewClickListener? = null

    private var mOnViewLongClickListener: OnViewLongClickListener? = null


    open fun getItem(position: Int): T
    {
        return mDatas[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder
    {
        return getHolder(mContext, parent, viewType)
    }

    abstract fun getHolder(context: Context, parent: ViewGroup, viewType: Int): BaseHolder

    override fun onBindViewHolder(holder: BaseHolder, position: Int)
    {
        holder.initData(position)
        // Listeners are attached again on every bind and capture this bind's position; with no
        // listener set, a tap does nothing.
        holder.getItemView()?.setOnClickListener { v -> mOnViewClickListener?.click(position, v) }
        holder.getItemView()?.setOnLongClickListener {
            mOnViewLongClickListener?.longClick(position, it)
            // Returning true consumes the long press even when no long-click listener is set.
            true
        }

    }

    override fun getItemCount(): Int
    {
        return mDatas.size
    }

    fun setOnViewClickListener(onViewClickListener: OnViewClickListener)
    {
        mOnViewClickListener = onViewClickListener
    }

    fun setOnViewLongClickListener(onViewLongClickListener: OnViewLongClickListener)
    {
        mOnViewLongClickListener = onViewLongClickListener
    }

    interface OnViewClickListener
    {
        fun click(position: Int, view: View)
    }

    interface OnViewLongClickListener
    {
        fun longClick(position: Int, view: View)
    }
}
