// Stand-in for the event transport's encoding name.
package encoding

data class Encoding(val name: String)
