/*
 * A node provider that keeps only the wrapper adapter it was built with.
 */
package accessibility

import app.support.WrapperAdapter

class LegacyNodeProvider(val adapter: WrapperAdapter)
