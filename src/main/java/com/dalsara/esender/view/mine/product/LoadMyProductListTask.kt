package com.dalsara.esender.view.mine.product

import com.dalsara.esender.base.LoadMoreTask
import com.dalsara.esender.model.bean.UserAccount
import org.json.JSONObject

class LoadMyProductListTask(clazz: Class<UserAccount.UserNbrsBean>) :
    LoadMoreTask<UserAccount.UserNbrsBean>(clazz) {
    var size: String = ""
    var weight: String = ""
    var inventoryAmount: String = ""

    /**
     * The "userNbrs" array is returned as JSON text; getJSONArray throws if the key is missing.
     */
    override fun getListData(str: String): String {
        return JSONObject(str).getJSONArray("userNbrs").toString()
    }

}
