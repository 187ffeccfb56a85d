package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.solrodor.kmzs.R
import com.solrodor.kmzs.widget.ShimmerLayout

/**
 * RecyclerView adapter for the slide page grid.
 */
class PageListAdapter2(
  val onPageClick: PageActionLambda,
) : RecyclerView.Adapter<PreviewViewHolder2>() {

  var pages: List<SlidesDocPage> = emptyList()
  var chromeVisible: Boolean = false
  var citedPageIds: Set<String> = emptySet()

  /** Binds without payloads. */
  override fun onBindViewHolder(holder: PreviewViewHolder2, position: Int) {
    bindPage(holder, position)
  }

  /** Handles partial binds driven by payloads. */
  override fun onBindViewHolder(holder: PreviewViewHolder2, position: Int, payloads: MutableList<Any>) {
    // An empty payload list means a full rebind, which also reloads the preview.
    if (payloads.isEmpty()) {
      bindPage(holder, position)
      return
    }
    val page = pages[position]
    holder.bind(position = position, page = page)
    // Only the "preview" payload reloads the image; other payloads such as "chrome" just rebind.
    if (payloads.any { it == "preview" }) {
      holder.loadPreview(page.previewUrl)
    }
  }

  /** Bind a page fully: bind + loadPreview. */
  fun bindPage(holder: PreviewViewHolder2, position: Int) {
    val page = pages[position]
    holder.bind(position = position, page = page)
    holder.loadPreview(page.previewUrl)
  }

  @JvmName("setChromeVisibleFn")
  fun setChromeVisible(visible: Boolean) {
    // Returning early when nothing changed avoids rebinding every item.
    if (chromeVisible == visible) return
    chromeVisible = visible
    if (pages.isNotEmpty()) {
      // Every item gets the "chrome" payload, so preview images are not reloaded.
      notifyItemRangeChanged(0, pages.size, "chrome")
    }
  }

  /** Submits new pages and cited page ids, dispatching a diff or citation-only updates. */
  fun submitPages(pages: List<SlidesDocPage>, citedPageIds: Set<String>) {
    // Both checks use equals, so structurally equal lists or sets count as unchanged.
    val pagesChanged = this.pages != pages
    val citedChanged = this.citedPageIds != citedPageIds
    if (!pagesChanged && !citedChanged) return
    val previous = this.pages
    val previousCited = this.citedPageIds
    // Citations are stored before any notify so rebinds read the new set.
    this.citedPageIds = citedPageIds
    if (!pagesChanged) {
      // Citation-only changed; do not call calculateDiff with identical lists.
      notifyCitationChanged(previous, previousCited, citedPageIds)
      return
    }
    // The diff compares against the old list before pages is replaced, and updates are dispatched
    // only once the new list is in place.
    val diff = DiffUtil.calculateDiff(ChatDiffCallback(previous, pages))
    this.pages = pages
    diff.dispatchUpdatesTo(this)
    // Rebind indices whose cited state flipped alongside the content update.
    if (citedChanged) {
      // Uses the new list's indices because positions are already post-diff.
      notifyCitationChanged(pages, previousCited, citedPageIds)
    }
  }

  /** Notify [notifyItemChanged] for each index whose cited state differs. */
  fun notifyCitationChanged(
    pages: List<SlidesDocPage>,
    old: Set<String>,
    new: Set<String>,
  ) {
    pages.forEachIndexed { idx, page ->
      val pid = page.pageId
      // Pages with blank ids are skipped and never rebound for citation changes.
      if (pid.isBlank()) return@forEachIndexed
      val wasCited = old.contains(pid)
      val nowCited = new.contains(pid)
      if (wasCited != nowCited) notifyItemChanged(idx, "chrome")
    }
  }

  override fun getItemCount(): Int = pages.size

  /** Inflates the page item and binds its views by id; throws if a required child is missing. */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int,
  ): PreviewViewHolder2 {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.slides_item_doc_page, parent, false)
    // missingId follows each lookup so the exception names the first missing view.
    var missingId = R.id.ivPreview
    val ivPreview = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
    if (ivPreview != null) {
      missingId = R.id.pageCard
      val pageCard = ViewBindings.findChildViewById<CardView>(view, missingId)
      if (pageCard != null) {
        missingId = R.id.selectedBorder
        val selectedBorder = ViewBindings.findChildViewById<View>(view, missingId)
        if (selectedBorder != null) {
          missingId = R.id.skeletonLayer
          val skeletonLayer = ViewBindings.findChildViewById<ShimmerLayout>(view, missingId)
          if (skeletonLayer != null) {
            missingId = R.id.tvBadge
            val tvBadge = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (tvBadge != null) {
              return PreviewViewHolder2(
                adapter = this,
                binding = ActivityEditImageBinding(
                  view as ConstraintLayout,
                  ivPreview,
                  pageCard,
                  selectedBorder,
                  skeletonLayer,
                  tvBadge,
                  view,
                ),
              )
            }
          }
        }
      }
    }
    // getResourceName turns the id into a readable name for the message.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
  }

  /** Updates the skeleton when the view is attached to the window. */
  override fun onViewAttachedToWindow(holder: PreviewViewHolder2) {
    super.onViewAttachedToWindow(holder)
    holder.updateSkeleton()
  }

  /** Stops the skeleton shimmer when the view leaves the window. */
  override fun onViewDetachedFromWindow(holder: PreviewViewHolder2) {
    (holder.binding.skeletonLayer as ShimmerLayout).stopShimmer()
    // Stopping the shimmer off-window keeps animation from running on views not shown.
    super.onViewDetachedFromWindow(holder)
  }

  /** Resets preview state and stops the shimmer before the view is reused. */
  override fun onViewRecycled(holder: PreviewViewHolder2) {
    holder.clearPreview()
    (holder.binding.skeletonLayer as ShimmerLayout).stopShimmer()
    super.onViewRecycled(holder)
  }
}
