/*
 * Tags each converted message with its display form: top banner or toast.
 */
package app.inappmessage

enum class DisplayType {
    TOP_BANNER,
    TOAST
}
