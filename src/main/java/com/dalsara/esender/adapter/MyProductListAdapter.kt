/*
 * Binds each UserAccount.UserNbrsBean in the list to an item_product row. getHolder inflates the
 * row and wraps it in a CellHolder. findView looks up the row's child views, and initData fills
 * them from mDatas for one position. initData turns the raw status string into a localized label
 * with a colored background and picks a region label from the number's prefix. It also shows
 * either the certification icon or the prompt based on realName, and makes the prompt open a
 * WeChat share dialog.
 */
package com.dalsara.esender.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsara.esender.R
import com.dalsara.esender.base.BaseAdapter
import com.dalsara.esender.base.BaseHolder
import com.dalsara.esender.model.bean.UserAccount
import com.dalsara.esender.view.CommonPage
import com.caltavel.core.utils.LogUtil
import com.caltavel.core.utils.UiUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import org.jetbrains.anko.backgroundDrawable

class MyProductListAdapter(context: Context,datas: List<UserAccount.UserNbrsBean>)
    : BaseAdapter<UserAccount.UserNbrsBean>(context, datas) {

    override fun getHolder(context: Context, parent: ViewGroup, viewType: Int): BaseHolder {
        val itemView = UiUtil.inflateView(context, R.layout.item_product, parent, false)
        return CellHolder(itemView)
    }

    inner class CellHolder(itemView: View) : BaseHolder(itemView) {

        /**
         * These stay null until findView assigns them. Every use in initData goes through a safe
         * call, so a view that is not found is skipped rather than crashing.
         */
        var tv_product_name: TextView? = null
        var tv_product_phone: TextView? = null
        var tv_product_status: TextView? = null
        var tv_product_account_balance: TextView? = null
        var tv_product_expiry_date: TextView? = null
        var ll_product_no_certification: LinearLayout? = null
        var iv_product_certification: ImageView? = null
        var tv_product_to_certification: TextView? = null

        @SuppressLint("SetTextI18n")
        override fun initData(position: Int) {
            //-----------签约订单状态类型----------
            var userNbrsStatus = mDatas[position].status;
            // usrNbr drives two things: the region label from its prefix, and whether a leading
            // plus is added when it is displayed.
            var userNbrsNbr = mDatas[position].usrNbr; //判断是中港号码
            // Starts empty, so a number matching none of the six prefixes below shows a blank
            // name.
            var phoneType: String? = ""
            //------号码状态-------
            if (userNbrsStatus == "Active") { //（可用）
                // A status other than these four literals is displayed raw, and the view keeps
                // whatever background it already had.
                userNbrsStatus = mContext.getString(R.string.product_status_name)
                tv_product_status?.backgroundDrawable = mContext.resources.getDrawable(R.drawable.shap_product_r_green_bg)
            } else if (userNbrsStatus == "Expired") { //(到期)
                userNbrsStatus = mContext.getString(R.string.product_status_expired)
                tv_product_status?.backgroundDrawable = mContext.resources.getDrawable(R.drawable.shap_product_r_red_bg)
            } else if (userNbrsStatus == "Expired/No Balance") { //(没钱不能使用)
                userNbrsStatus = mContext.getString(R.string.product_status_ex_no_balance)
                tv_product_status?.backgroundDrawable = mContext.resources.getDrawable(R.drawable.shap_product_r_yellow_bg)
            } else if (userNbrsStatus == "To Be Recycle") {
                userNbrsStatus = mContext.getString(R.string.product_status_recycle)
                tv_product_status?.backgroundDrawable = mContext.resources.getDrawable(R.drawable.shap_product_r_gray_bg)
            }
            //-----判断是中港号码------
            if (userNbrsNbr.startsWith("86")) {
                phoneType = mContext.getString(R.string.product_phone_type)
            } else if (userNbrsNbr.startsWith("0086")) {
                phoneType = mContext.getString(R.string.product_phone_type)
            } else if (userNbrsNbr.startsWith("+86")) {
                phoneType = mContext.getString(R.string.product_phone_type)
            } else if (userNbrsNbr.startsWith("852")) {
                phoneType = mContext.getString(R.string.product_phone_hk)
            } else if (userNbrsNbr.startsWith("00852")) {
                phoneType = mContext.getString(R.string.product_phone_hk)
            } else if (userNbrsNbr.startsWith("+852")) {
                phoneType = mContext.getString(R.string.product_phone_hk)
            }
            //-----是非实名如果未实名---
            if (mDatas[position].realName == "Y"){
                iv_product_certification?.visibility = View.VISIBLE
                ll_product_no_certification?.visibility = View.GONE
            }else if (mDatas[position].realName == "N"){
                iv_product_certification?.visibility = View.GONE
                ll_product_no_certification?.visibility = View.VISIBLE
            }else{
                iv_product_certification?.visibility = View.GONE
                ll_product_no_certification?.visibility = View.GONE
            }
            //---余额小于1.0 时显示红色---
            if (mDatas[position].balance < 1.0){
                tv_product_account_balance?.setTextColor(UiUtil.getColor(R.color.colorRed))
            }else{
                tv_product_account_balance?.setTextColor(UiUtil.getColor(R.color.colorTextGrey))
            }
            //--中港加上加号
            if (!userNbrsNbr.contains("+")){
                tv_product_phone?.text = "+"+mDatas[position].usrNbr
            }else{
                tv_product_phone?.text = mDatas[position].usrNbr
            }
            tv_product_name?.text = phoneType
            //----开始赋值-----
            tv_product_status?.text = userNbrsStatus
            // The balance is printed with its default toString, so 12.5 becomes "12.5 (HK$) ".
            tv_product_account_balance?.text =mDatas[position].balance.toString()+" (HK$) "
            tv_product_expiry_date?.text = mDatas[position].Enddate
            // Each bind sets a new listener, which replaces the one left on a recycled row.
            tv_product_to_certification?.setOnClickListener {
                // Only the second callback does anything; it builds and sends the share. The first
                // is empty.
                UiUtil.showSplashDialog(mContext.getString(R.string.product_show_dialog), mContext.getString(R.string.share_dialog_splash_btn_share), mContext, {
                }, {
                    LogUtil.dd("分享图片");
                    val image = UMImage(mContext, R.drawable.icon_wx_code_share)
                    val thumb  = UMImage(mContext, R.drawable.icon_wx_code_share)
                    // The thumbnail uses the same drawable as the shared image.
                    image.setThumb(thumb);
                    // The cast throws ClassCastException if the adapter was created with a context
                    // that is not a CommonPage.
                    ShareAction(mContext as CommonPage)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText("分享到微信关注示例公司公众号")
                            .withMedia(image)
                            .share();

                },true)
            }
        }

        /**
         * Maps the layout ids to the holder fields; initData can only fill views that this method
         * has assigned.
         */
        override fun findView(itemView: View) {
            tv_product_name = itemView.findViewById(R.id.product_name)
            tv_product_phone = itemView.findViewById(R.id.tv_phone)
            tv_product_status = itemView.findViewById(R.id.product_status)
            tv_product_account_balance = itemView.findViewById(R.id.product_account_balance)
            tv_product_expiry_date = itemView.findViewById(R.id.product_expiry_date)
            ll_product_no_certification = itemView.findViewById(R.id.ll_no_certification)
            iv_product_certification = itemView.findViewById(R.id.iv_certification)
            tv_product_to_certification = itemView.findViewById(R.id.tv_to_certification)
        }
    }

}
