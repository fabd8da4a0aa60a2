// Stand-in for the event transport's destinations.
package destination

enum class Destinations { DEFAULT }
