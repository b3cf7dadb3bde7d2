/*
 * Lowest-common-ancestor lookup result: the ancestor and two subtree nodes, all nullable.
 */
package replay.lca

import com.tencent.bugly.common.replay.viewhierarchy.ViewHierarchyNode

data class LCAResult(val lca : ViewHierarchyNode?, val nodeSubtree : ViewHierarchyNode?, val otherNodeSubtree : ViewHierarchyNode?)
