package app.vpn.model

// Represents an individual country entry
class CountryEntry(
    var countryName: String = "AUTO", // Display name of the country
    var countryCode: String = "DefaultCode",  // Country code
    var selected: Boolean = false // Whether this entry is selected
)
