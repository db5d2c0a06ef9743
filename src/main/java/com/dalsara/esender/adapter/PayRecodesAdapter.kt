package com.dalsara.esender.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsara.esender.R
import com.dalsara.esender.base.BaseAdapter
import com.dalsara.esender.base.BaseHolder
import com.dalsara.esender.model.bean.OrderList
import com.caltavel.core.utils.UiUtil

/**
 * Binds each order to an item_pay_recode row: name, date and type, and under the money text its
 * details. Row click and long click come from BaseAdapter, not from this holder.
 */
class PayRecodesAdapter(context: Context, datas: List<OrderList.OrderListBean>) : BaseAdapter<OrderList.OrderListBean>(context,datas) {
    override fun getHolder(context: Context, parent: ViewGroup, viewType: Int): BaseHolder {
        return CellHolder(UiUtil.inflateView(context,R.layout.item_pay_recode,parent,false))
    }

    /**
     * The row views are nullable because findView fills them from BaseHolder's init, while the
     * holder is still being constructed.
     */
    inner class CellHolder: BaseHolder {
        var tv_type:TextView?=null
        var tv_date:TextView?=null
        var tv_no_type : TextView?=null
        var tv_money:TextView?=null
        var tv_pay_channel:TextView?=null
        var tv_pay_id:TextView?=null
        var tv_pr_type:TextView?=null
        var tv_pay_time:TextView?=null
        var tv_pay_money_no:TextView?=null

        var ll_more:LinearLayout?=null
        constructor(itemView:View) : super(itemView)

        override fun findView(itemView: View) {
            tv_type = itemView.findViewById(R.id.tv_type)
            tv_date = itemView.findViewById(R.id.tv_date)
            tv_no_type = itemView.findViewById(R.id.tv_no_type)
            tv_money = itemView.findViewById(R.id.tv_money)
            tv_pr_type = itemView.findViewById(R.id.tv_pr_type)
            tv_pay_time = itemView.findViewById(R.id.tv_pay_time)
            tv_pay_money_no = itemView.findViewById(R.id.tv_pay_money_no)
            tv_pay_channel = itemView.findViewById(R.id.tv_pay_channel)
            tv_pay_id = itemView.findViewById(R.id.tv_pay_id)
            ll_more = itemView.findViewById(R.id.ll_more)
        }

        /**
         * Each bind starts with ll_more hidden. Tapping the money text shows or hides it. Any
         * state other than VISIBLE leads to the show branch. If ll_more was not found, the
         * null-safe calls make the tap do nothing.
         */
        override fun initData(position: Int) {
            val  bean=mDatas.get(position)
            tv_type?.text=bean.orderName
            tv_date?.text=bean.orderDate
            tv_no_type?.text=bean.orderType
            tv_pr_type?.text=bean.orderInfo
            tv_pay_time?.text=bean.orderDate
            tv_pay_money_no?.text=bean.orderAmount
            tv_pay_channel?.text=bean.payModel
            tv_pay_id?.text=bean.orderNo
            ll_more?.visibility=View.GONE
            tv_money?.setOnClickListener {
                if(ll_more?.visibility==View.VISIBLE){
                    //隐藏
                    ll_more?.visibility=View.GONE
                }else{
                    //显示
                    ll_more?.visibility=View.VISIBLE
                }
            }
        }
    }
}
