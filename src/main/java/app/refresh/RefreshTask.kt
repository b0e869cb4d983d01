package app.refresh

import app.token.TokenRefresher

// The token refresh of the named app, run by its refresher.
class RefreshTask(refresher: TokenRefresher, val name: String)
