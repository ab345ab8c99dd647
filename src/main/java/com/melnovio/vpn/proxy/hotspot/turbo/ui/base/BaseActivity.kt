/*
 * Base AppCompatActivity that adds only a nullable loadingView field.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ui.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    var loadingView: View? = null
}
