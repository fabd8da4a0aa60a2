package app.platform

/** The platform-layer handler type that MixedHandler stands for; its members live on each kind. */
interface PlatformHandler
