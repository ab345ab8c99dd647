package app.vpn.model

// Represents configuration details for a server
class ServerConfig(
    var ip: String,              // Server IP address
    var port: Int,               // Server port
    var pw: String,              // Password for authentication
    var method: String,          // Encryption method
    var countryName: String,     // Country name (e.g., "Germany")
    countryCode: String,         // Country code, accepted but not stored
    var ping: Int = 9999         // Ping time in ms, 9999 until pinged or when unreachable
)
