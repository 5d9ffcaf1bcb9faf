/*
 * Blog homepage view event, passing the same string as both arguments.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

class BlogHomepageView : AnalyticView("Blog - Homepage", "Blog - Homepage")
