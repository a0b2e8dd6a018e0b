/*
 * Wraps a value together with the Page it belongs to.
 */
package ad.loader

import com.zx.common.business.ad.common.Page

class PagedItem<T>(page: Page, val value: T)
