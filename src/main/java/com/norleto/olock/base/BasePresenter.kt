/*
 * Presenter contract with one method, detachView, for implementations.
 */
package com.norleto.olock.base

interface BasePresenter {
    fun detachView()
}
