/*
 * Shows a title and body taken from the "title" and "content" intent extras, using a missing extra
 * as an empty string. Both are public JVM fields, and the activity itself is the layout's binding
 * variable. Both fields are set before the binding gets the activity.
 */
package com.melnovio.vpn.proxy.hotspot.turbo.ui.text

import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melnovio.vpn.proxy.hotspot.turbo.R
import com.melnovio.vpn.proxy.hotspot.turbo.databinding.ActivityTextBinding
import com.melnovio.vpn.proxy.hotspot.turbo.ui.base.BaseActivity

class TextActivity: BaseActivity() {
  lateinit var binding: ActivityTextBinding
  @JvmField
  var title = ""
  @JvmField
  var content = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_text, null, false)
    title = intent.getStringExtra("title") ?: ""
    content = intent.getStringExtra("content") ?: ""
    binding.activity = this
    setContentView(binding.root)
  }
}
