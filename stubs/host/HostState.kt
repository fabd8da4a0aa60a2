// Stand-in for the host's shared state.
package host

class HostState
