/*
 * View contract for the product list, adding nothing to BaseView.
 */
package com.dalsara.esender.view.mine.product

import com.caltavel.core.base.BaseView

interface MyProductV : BaseView
