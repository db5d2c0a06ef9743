/*
 * Presenter that fetches the product list through the LoadMorePresenterImpl paging flow. It builds
 * each request from stored user info and device fields.
 */
package com.dalsara.esender.view.mine.product

import android.os.Build
import com.dalsara.esender.base.BaseTask
import com.dalsara.esender.base.LoadMorePresenterImpl
import com.dalsara.esender.model.net.NetParameter
import com.dalsara.esender.utils.UserInfoUtil
import io.reactivex.Observable

class MyProductPImpl(
    view: MyProductV,
    task: BaseTask<*>
) : LoadMorePresenterImpl<MyProductV>(view, task), MyProductP {
    override fun detachView() {
        // Clearing mView drops the reference to the view given to the constructor.
        mView = null
    }


    override fun getObservable(param: NetParameter): Observable<String> {
        param.getParam("pNow")
        // The arguments come from stored user info, fixed string literals, and the device brand
        // and model from Build.
        return netApi.checkUser(
            UserInfoUtil.getUserInfo().wechatId,
            "wechat",
            "",
            "3.0.28.71", "0",
            Build.BRAND,
            Build.MODEL,
            ""
        )

    }

}
