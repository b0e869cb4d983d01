package app.view

import app.support.WrapperAdapter

// A content payload over the platform ContentInfo its adapter wraps.
class ContentPayload(val compat: WrapperAdapter)
