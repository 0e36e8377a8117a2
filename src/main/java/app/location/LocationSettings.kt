/*
 * Holds the update interval; LocationAdapter multiplies it by 1000, treating it as seconds.
 */
package app.location

class LocationSettings(val interval: Int)
