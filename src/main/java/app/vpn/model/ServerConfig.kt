package app.vpn.model

// Represents configuration details for a server
class ServerConfig(
    var ip: String,              // Server IP address
    var port: Int,               // Server port
    var pw: String,              // Password for authentication
    var method: String,          // Encryption method
    var countryName: String,     // Country name (e.g., "Germany")
    countryCode: String,         // Country code, accepted but not stored
    var fallbackPort: Int = 9999 // Second port value, defaults to 9999
)
