// Stand-in for the registry type of lock-guarded maps.
package sync

interface LockRegistry
