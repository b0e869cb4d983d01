/*
 * Another node provider that likewise keeps only the wrapper adapter given at construction.
 */
package accessibility

import app.support.WrapperAdapter

class ModernNodeProvider(val adapter: WrapperAdapter)
