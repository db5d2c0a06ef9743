/*
 * Presenter contract for the product list, adding nothing to BasePresenter.
 */
package com.dalsara.esender.view.mine.product

import com.norleto.olock.base.BasePresenter

interface MyProductP : BasePresenter
