/*
 * Holds mutable address parts, each starting as an empty string.
 */
package app.map.tiles.coord

class AddressInfo {
    var country = ""
    var province = ""
    var city = ""
    var district = ""
    var street = ""

}
