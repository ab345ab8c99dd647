package app.vpn.model

// Contains basic API configuration and URL definitions
object ApiConfig {
    // Address of the connected server, initially empty
    var serverIp: String = ""

    // Primary and fallback base URLs for API access
    var primaryBaseUrl: String = "https://primary.example/b_sp/"
    /**
     * Both base URLs are vars and can be replaced at runtime.
     */
    var fallbackBaseUrl: String = "https://secondary.example/zm/vb/"


    // The server endpoint's answer with the country list, initially empty
    var serverList: String = ""

    // Advertising ID
    var advertisingId: String = ""

    // Ad tracking flag (0 = allowed, 1 = limited/disabled)
    var adTrackingFlag: Int = 0

    // Endpoint URLs for various app functions
    val registerUrl: String = "https://api.service.example" + "/spd/v1/pz/rek/"
    /**
     * Like registerUrl, these endpoints sit on one fixed host and do not use the base URLs above.
     */
    val ipUrl: String = "https://api.service.example" + "/spd/v1/pz/ip/"
    val serverUrl: String = "https://api.service.example" + "/spd/v1/ff/server/"
    val accountMoreUrl: String = "https://api.service.example" + "/spd/v1/ff/accmore/"
}
