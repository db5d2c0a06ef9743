/*
 * Implements Runnable with a run method that returns at once without side effects.
 */
package com.dalsara.esender.view

class InitMainRunnable: Runnable {
    override fun run() {
    }
}
