/*
 * Mutable pair of nullable coordinates, either of which may be absent.
 */
package clean

class GeoLocation(var latitude: Double?, var longitude: Double?)
