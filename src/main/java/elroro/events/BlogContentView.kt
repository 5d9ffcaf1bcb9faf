/*
 * Blog content view event that records contentId under the blog_id key.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

class BlogContentView(contentId: String) :
    AnalyticView("Blog - Content View", "Blog - Content") {

    init {
        dataMap["blog_id"] = contentId
    }
}
