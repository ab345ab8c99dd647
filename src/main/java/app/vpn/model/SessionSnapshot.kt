package app.vpn.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

// Wraps a payload object and serializes itself with Gson



class SessionSnapshot(
    // Payload object, serialized under the key "a"
    @field:SerializedName("a")
    val payload: Any
) {

    /**
     * Each snapshot first makes sure both shared holders exist.
     */
    init {
        // Ensures AppInfoHolder is initialized (singleton style)
        synchronized(AppInfoHolder.AppInfoCompanion) {
            // The check and the assignment share the companion's lock, so concurrent snapshots
            // create only one instance.
            if (AppInfoHolder.instance == null) {
                AppInfoHolder.instance = AppInfoHolder()
            }
        }

        // Ensures DeviceProfile is initialized (singleton style)
        synchronized(DeviceProfile.DeviceProfileCompanion) {
            if (DeviceProfile.instance == null) {
                DeviceProfile.instance = DeviceProfile()
            }
        }
    }



    // Converts this snapshot into a JSON string using Gson
    fun toJson(): String = Gson().toJson(this)
}
