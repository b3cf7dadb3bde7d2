/*
 * Mutable holder for the monitor domain and two URL strings.
 */
package app.process

data class UrlMeta(
    var rmonitorDomain: String,
    var authorizationUrl: String,
    var attaUrl: String
)
