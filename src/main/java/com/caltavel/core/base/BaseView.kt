/*
 * Empty marker interface for view types; it declares no members.
 */
package com.caltavel.core.base

interface BaseView {

}
