/*
 * One Lambda type serves three unrelated callbacks chosen by kind, and owner, target and extra are
 * cast differently for each. Kind 0 tests a node as a possible occluder of the target and records
 * in a shared BooleanRef whether the target is covered. Kind 1 fills Compose inspector info for an
 * image painter, and any other kind detaches a pre-draw listener.
 */
package replay.lca

import android.view.ViewTreeObserver
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.InspectorInfo
import com.tencent.bugly.common.replay.viewhierarchy.ViewHierarchyNode
import image.ImagePainter
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import size.PreDrawOwner
import size.SizePreDrawListener

class ViewHierarchyLambda(
    @JvmField val owner: Any?,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val node = p as ViewHierarchyNode
                val target = this.target as ViewHierarchyNode
                val owner = this.owner as Ref.BooleanRef
                // Once the shared flag is set, every later node returns false, so one occluder
                // settles the result for all following calls.
                if (node.visibleRect == null || owner.element) {
                    return false
                }

                if (!node.isVisible
                    || !node.isImportantForContentCapture
                    || !node.visibleRect.contains(target.visibleRect)
                ) {
                    return false
                }

                // 节点区域完全包含目标节点：elevation 更高时视为目标被遮挡
                if (node.elevation > target.elevation) {
                    owner.element = true
                    return false
                } else if (node.elevation == target.elevation) {
                    // elevation 相同时，比较最近公共祖先下两棵子树的 distance
                    val result = (extra as ViewHierarchyNode).findLCA(target, node)
                    // Skipped when the node is itself the common ancestor or either subtree is
                    // null; the node then returns true. Example: otherNodeSubtree distance 3
                    // against nodeSubtree distance 1 sets the flag and returns false, while equal
                    // distances leave it false and return true.
                    if (result.lca != node && result.otherNodeSubtree != null && result.nodeSubtree != null) {
                        owner.element = result.otherNodeSubtree.distance > result.nodeSubtree.distance
                        return !owner.element
                    }
                }

                return true
            }
            1 -> {
                val info = p as InspectorInfo
                // Reports the modifier as content with its painter, alignment and content scale;
                // alpha is fixed at 1 and the color filter at null.
                info.name = "content"
                info.properties["painter"] = owner as ImagePainter
                info.properties["alignment"] = target as Alignment
                info.properties["contentScale"] = extra as ContentScale
                info.properties["alpha"] = 1.0f
                info.properties["colorFilter"] = null
                return Unit
            }
            else -> {
                val resolver = owner as PreDrawOwner
                val observer = target as ViewTreeObserver
                val listener = extra as SizePreDrawListener
                // 旧的 ViewTreeObserver 已失效时改用 View 当前的 observer
                if (observer.isAlive) {
                    observer.removeOnPreDrawListener(listener)
                } else {
                    resolver.view.viewTreeObserver.removeOnPreDrawListener(listener)
                }
                return Unit
            }
        }
    }
}
