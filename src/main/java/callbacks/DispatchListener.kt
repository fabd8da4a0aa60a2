package callbacks

import app.platform.MixedHandler

/** The listener a MixedHandler sets on its ChannelBridge. */
class DispatchListener(val handler: MixedHandler, val code: Int)
