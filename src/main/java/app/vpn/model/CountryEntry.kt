package app.vpn.model

// Represents an individual country entry
class CountryEntry(
    var name: String = "AUTO", // Display name of the country
    var cCode: String = "DefaultCode",  // Country code
    var selected: Boolean = false // Whether this entry is selected
)
