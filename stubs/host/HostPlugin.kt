// Stand-in for the host's plugin.
package host

class HostPlugin
