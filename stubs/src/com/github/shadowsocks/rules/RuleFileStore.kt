// Part of the stand-in for the VPN core (a tunnel engine is a device-level host, not rebuilt here):
// where the core keeps its rule files.
package com.github.shadowsocks.rules

import android.content.Context
import com.github.shadowsocks.AppHolder
import java.io.File

object RuleFileStore {
    fun getFile(name: String, context: Context = AppHolder.deviceStorage) = File(context.noBackupFilesDir, name)
}
