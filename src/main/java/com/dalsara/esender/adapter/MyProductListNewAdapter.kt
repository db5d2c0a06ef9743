/*
 * Binds each user number record into a card of the item_product_new layout for a list: getHolder
 * inflates the card and wraps it in a CellHolder, whose findView caches the child views and whose
 * initData fills them from the record at the given position. initData turns the record's status,
 * businessType and realName codes into localized labels, icons and colours, adds a "+" to the
 * number when needed, and wires two click handlers. Tapping the row toggles a hidden section and
 * swaps the texts of the status and balance fields. Tapping the certification button shows a
 * dialog that opens the record's rnUrl in a browser.
 */
package com.dalsara.esender.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dalsara.esender.R
import com.dalsara.esender.base.BaseAdapter
import com.dalsara.esender.base.BaseHolder
import com.dalsara.esender.model.bean.ProductBean
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.caltavel.core.utils.UiUtil
import org.jetbrains.anko.backgroundDrawable

/**
 * Takes the context and record list and hands both to BaseAdapter. Only getHolder is overridden
 * here, so every card uses the same layout whatever the viewType.
 */
class MyProductListNewAdapter(context: Context, datas: MutableList<out ProductBean.UserNbrsBean>
) : BaseAdapter<ProductBean.UserNbrsBean>(context, datas) {
    /**
     * Ignores viewType: every position gets a CellHolder over a newly inflated item_product_new
     * view.
     */
    override fun getHolder(context: Context, parent: ViewGroup, viewType: Int): BaseHolder {
        val view = UiUtil.inflateView(context, R.layout.item_product_new, parent, false)
        return CellHolder(view)
    }

    /**
     * Field views stay null until findView runs. Every later access uses ?., so an id missing from
     * the layout leaves that part of the card untouched instead of throwing.
     */
    inner class CellHolder(itemView: View) : BaseHolder(itemView) {
        var tv_product_type: TextView? = null
        var tv_product_phone: TextView? = null
        var tv_product_status: TextView? = null
        var tv_product_expiry_date: TextView? = null
        var ll_product_no_certification: LinearLayout? = null
        var  card_view: CardView? = null
        var ll_view: LinearLayout? = null
        var ll_invisibly: LinearLayout? = null
        var iv_product_certification: ImageView? = null
        var btn_to_certification: QMUIRoundButton? = null
        var tv_notice_red: TextView? = null
        var tv_product_to_certification: TextView? = null
        var tv_product_account_balance: TextView? = null
        /**
         * Looks each view up once by id. In initData, tv_product_type is filled with the balance
         * line and tv_product_status with the status line.
         */
        override fun findView(itemView: View) {
            tv_product_type = itemView.findViewById<TextView>(R.id.tv_type)
            tv_product_phone = itemView.findViewById<TextView>(R.id.tv_phone)
            tv_product_status = itemView.findViewById<TextView>(R.id.tv_state)
            tv_product_expiry_date = itemView.findViewById<TextView>(R.id.product_expiry_date)
            ll_product_no_certification = itemView.findViewById<LinearLayout>(R.id.ll_no_certification)
            card_view = itemView.findViewById<CardView>(R.id.card_view)
            ll_view = itemView.findViewById<LinearLayout>(R.id.ll_view)
            ll_invisibly = itemView.findViewById(R.id.ll_invisibly)
            iv_product_certification = itemView.findViewById(R.id.iv_state)
            btn_to_certification = itemView.findViewById(R.id.btn_to_certification)
            tv_notice_red = itemView.findViewById(R.id.tv_notice_red)
        }

        /**
         * Fills the card from mDatas[position] in a fixed order. Status first sets the icon, then
         * the realName branch may overwrite it, so a record with realName "N" always shows the
         * warning icon whatever its status.
         */
        override fun initData(position: Int) {
            val bean = mDatas[position]
            // Reassigned below from the raw code to its display label. The row click handler reads
            // this variable, so it shows the label, or the raw text when no case matched.
            var status = mDatas[position].status
            val usrNbr = mDatas[position].usrNbr // 手机号
            // Stays empty unless businessType is exactly one of "91" to "96". Each match becomes
            // the product_names prefix plus that type's label; for example, "92" gives
            // product_names + product_phone_esim. It only appears after the row is tapped.
            var phoneType = ""
            // Status values match exactly, case-sensitive. An unmatched status keeps its raw text
            // and shows that in the status field; a null matches nothing. Only "Expired/No Balance"
            // colours the card; every other status shows it white.
            card_view?.setBackgroundColor(mContext.resources.getColor(android.R.color.white))
            if (status.equals("Active")) {
                iv_product_certification?.backgroundDrawable = mContext.resources.getDrawable(R.drawable.ic_right_big)
                status = mContext.getString(R.string.home_accout_state) + mContext.getString(R.string.product_status_name)
            } else if (status.equals("Expired")) {
                iv_product_certification?.backgroundDrawable = mContext.resources.getDrawable(R.drawable.ic_state_warn)
                status = mContext.getString(R.string.home_accout_state) + mContext.getString(R.string.product_status_expired)
            } else if (status.equals("Expired/No Balance")) {
                iv_product_certification?.backgroundDrawable = mContext.resources.getDrawable(R.drawable.ic_error)
                status =
                    mContext.getString(R.string.home_accout_state) + mContext.getString(R.string.product_status_ex_no_balance)
                card_view?.setBackgroundColor(mContext.resources.getColor(R.color.colorRedlight))
            } else if (status.equals("To Be Recycle")) {
                iv_product_certification?.backgroundDrawable = mContext.resources.getDrawable(R.drawable.ic_state_warn)
                status = mContext.getString(R.string.home_accout_state) + mContext.getString(R.string.product_status_recycle)
            }

            /*产品名称*/
            if (bean.businessType.equals("91")) {
                phoneType = mContext.getString(R.string.product_names) +  mContext.getString(R.string.product_phone_type)
            } else if (bean.businessType.equals("90")) {
                phoneType = mContext.getString(R.string.product_names) + mContext.getString(R.string.product_phone_hk)
            } else if (bean.businessType.equals("92")) {
                phoneType = mContext.getString(R.string.product_names) + mContext.getString(R.string.product_phone_esim)
            } else if (bean.businessType.equals("93")) {
                phoneType = mContext.getString(R.string.product_names) + mContext.getString(R.string.product_phone_tw)
            } else if (bean.businessType.equals("94")) {
                phoneType = mContext.getString(R.string.product_names) + mContext.getString(R.string.product_phone_us)
            } else if (bean.businessType.equals("95")) {
                phoneType = mContext.getString(R.string.product_names) + mContext.getString(R.string.product_phone_en)
            } else if (bean.businessType.equals("96")) {
                phoneType = mContext.getString(R.string.product_names) + mContext.getString(R.string.product_phone_mlxy)
            }

            /* 实名状态 */
            tv_product_phone?.setTextColor(mContext.resources.getColor(R.color.colorBlack19))
            // Phone colour is reset to black just above, so only the "N" branch leaves it red. Any
            // realName other than "Y" or "N", null included, hides the warning row and notice but
            // still gives the button the not-certified text.
            if (mDatas[position].realName.equals("Y")) {
                ll_product_no_certification?.visibility = View.GONE
                btn_to_certification?.setText(mContext.resources.getString(R.string.home_acc_id_state))
                tv_notice_red?.visibility = View.GONE
            } else if (mDatas[position].realName.equals("N")) {
                iv_product_certification?.backgroundDrawable = mContext.resources.getDrawable(R.drawable.ic_state_warn)
                ll_product_no_certification?.visibility = View.VISIBLE
                btn_to_certification?.setText(mContext.resources.getString(R.string.product_acc_id_state_no))
                tv_notice_red?.visibility = View.VISIBLE
                tv_product_phone?.setTextColor(mContext.resources.getColor(R.color.color_red_state))
            } else {
                ll_product_no_certification?.visibility = View.GONE
                btn_to_certification?.setText(mContext.resources.getString(R.string.product_acc_id_state_no))
                tv_notice_red?.visibility = View.GONE
            }

            // Adds a leading plus only when none appears anywhere in the number. For example,
            // "12345" becomes "+12345", while "+12345" is shown as is.
            if (!usrNbr.contains("+")) {
                tv_product_phone?.text = "+" + mDatas[position].usrNbr
            } else {
                tv_product_phone?.text = mDatas[position].usrNbr
            }
            // Balance is shown as stored after a fixed HK$ prefix; for example, a balance of 10
            // gives product_balance + "HK$10".
            tv_product_type?.text = mContext.getString(R.string.product_balance) +  "HK$" + mDatas[position].balance
            tv_product_status?.text = status
            tv_product_expiry_date?.text = mContext.getString(R.string.product_expiry_date )+ mDatas[position].Enddate
            // A null or empty rnUrl hides the certification button, so its click handler only runs
            // while a URL is present.
            if (TextUtils.isEmpty(bean.rnUrl)) {
                btn_to_certification?.visibility = View.GONE
            } else {
                btn_to_certification?.visibility = View.VISIBLE
            }

                /*点击切换*/
            ll_view?.setOnClickListener {
                // Branches on the hidden section's current state. If it is visible, the section is
                // hidden, the status field gets the product label and the balance field gets the
                // status. If it is gone, the section is shown and both texts are restored. If it
                // is INVISIBLE, neither branch runs.
                if (ll_invisibly?.visibility == View.VISIBLE){
                    ll_invisibly?.visibility = View.GONE
                    tv_product_status?.setText(phoneType)
                    tv_product_type?.text = status
                }else if (ll_invisibly?.visibility == View.GONE){
                    ll_invisibly?.visibility = View.VISIBLE
                    tv_product_status?.text = status
                    tv_product_type?.text = mContext.getString(R.string.product_balance) +  "HK$" + mDatas[position].balance
                }
            }
            // Checks rnUrl again at click time, then shows the real-name dialog. The browser opens
            // only from the dialog's callback, using the URL read when the button was tapped.
            btn_to_certification?.setOnClickListener{
                if (!TextUtils.isEmpty(bean.rnUrl)) {
                    com.dalsara.esender.utils.UiUtil.getLanguageType()
                    val rnUrl = bean.rnUrl
                    com.dalsara.esender.utils.UiUtil.showDialogRealName(mContext, {
                        if (!TextUtils.isEmpty(rnUrl)) {
                            val uri = Uri.parse(rnUrl)
                            // ACTION_VIEW lets the system pick an app for the URI; if no app can
                            // handle it, startActivity throws ActivityNotFoundException.
                            mContext.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        }
                    }, true)
                }
            }
        }
    }
}
